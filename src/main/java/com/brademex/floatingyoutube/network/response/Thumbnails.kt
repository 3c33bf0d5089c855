package com.brademex.floatingyoutube.network.response

data class Thumbnails(
    val default: Default?,
    val medium: Medium?,
    val high: High,
    val maxres: Maxres?
)
