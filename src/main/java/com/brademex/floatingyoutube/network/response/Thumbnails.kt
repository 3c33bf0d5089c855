/*
 * Holds only the high thumbnail, whose url toAppVideo stores as thumbUrl.
 */
package com.brademex.floatingyoutube.network.response

data class Thumbnails(
    val high: High
)
