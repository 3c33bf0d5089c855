/*
 * Width, url and height of a thumbnail, keyed explicitly through @SerializedName.
 */
package com.brademex.floatingyoutube.network.response

import com.google.gson.annotations.SerializedName

data class Medium(
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("url")
    val url: String = "",
    @SerializedName("height")
    val height: Int = 0
)
