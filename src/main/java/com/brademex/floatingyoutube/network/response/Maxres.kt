/*
 * Has the same width, url and height shape as Default, matched by field name.
 */
package com.brademex.floatingyoutube.network.response

data class Maxres(
    val width: Int = 0,
    val url: String = "",
    val height: Int = 0
)
