package com.brademex.floatingyoutube.network.response

/**
 * A page of videos; nextPageToken is null on the last page.
 */
data class VideoResponse(
    val items: List<YoutubeVideo>?,
    val nextPageToken: String?
)
