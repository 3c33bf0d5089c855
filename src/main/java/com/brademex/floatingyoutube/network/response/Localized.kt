/*
 * Title and description pair; Gson matches the JSON keys by field name.
 */
package com.brademex.floatingyoutube.network.response

data class Localized(
    val description: String = "",
    val title: String = ""
)
