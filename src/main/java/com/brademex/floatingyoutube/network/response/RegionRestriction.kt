package com.brademex.floatingyoutube.network.response

data class RegionRestriction(
    val allowed: List<String>?,
    val blocked: List<String>?
)
