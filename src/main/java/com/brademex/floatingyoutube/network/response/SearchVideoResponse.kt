/*
 * Gson target for a search reply, where items may be null and each entry carries only its id.
 */
package com.brademex.floatingyoutube.network.response

/**
 * Search results name each video by an Id rather than by a plain string.
 */
data class SearchVideoResponse(
    val items: List<SearchVideo>?
)

data class SearchVideo(
    val id: Id
)
