/*
 * Gson model of a video's content details, with each field bound to its JSON key through
 * @SerializedName. regionRestriction has no default and is nullable, so it can be null.
 */
package com.brademex.floatingyoutube.network.response

import com.google.gson.annotations.SerializedName

data class ContentDetails(
    @SerializedName("duration")
    val duration: String = "",
    @SerializedName("licensedContent")
    val licensedContent: Boolean = false,
    @SerializedName("caption")
    val caption: String = "",
    @SerializedName("definition")
    val definition: String = "",
    @SerializedName("regionRestriction")
    val regionRestriction: RegionRestriction?,
    @SerializedName("dimension")
    val dimension: String = ""
)
