/*
 * Gson model that pairs a kind string with a videoId.
 */
package com.brademex.floatingyoutube.network.response

import com.google.gson.annotations.SerializedName

data class Id(
        @SerializedName("kind")
        val kind: String = "",
        @SerializedName("videoId")
        val videoId: String = ""
)
