/*
 * Gson target for a video's snippet; toAppVideo reads all four fields.
 */
package com.brademex.floatingyoutube.network.response

data class Snippet(
    val publishedAt: String = "",
    val title: String = "",
    val thumbnails: Thumbnails,
    val channelTitle: String = ""
)
