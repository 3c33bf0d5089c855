/*
 * Data class for id, title and channel name; equality compares all three fields.
 */
package com.brademex.floatingyoutube.entity

data class VideoInfo(
        var id: String,
        var title: String,
        var channelName: String
)
