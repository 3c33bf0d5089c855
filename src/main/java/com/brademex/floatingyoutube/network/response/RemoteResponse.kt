package com.brademex.floatingyoutube.network.response

/**
 * The app's remote config.
 */
data class RemoteResponse(
    val guideLink: String = ""
)
