/*
 * Thumbnail size model without @SerializedName, so Gson matches JSON keys by field name.
 */
package com.brademex.floatingyoutube.network.response

data class Default(
    val width: Int = 0,
    val url: String = "",
    val height: Int = 0
)
