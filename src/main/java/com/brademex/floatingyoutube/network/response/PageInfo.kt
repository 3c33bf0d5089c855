/*
 * Paging counts: the total results available and how many each response page holds.
 */
package com.brademex.floatingyoutube.network.response

import com.google.gson.annotations.SerializedName

data class PageInfo(
        @SerializedName("totalResults")
        val totalResults: Int = 0, @SerializedName("resultsPerPage")
        val resultsPerPage: Int = 0
)
