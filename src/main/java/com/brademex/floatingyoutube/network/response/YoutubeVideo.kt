/*
 * Holds one video entry with its snippet and optional content details; kind, etag and id have
 * default values.
 */
package com.brademex.floatingyoutube.network.response

data class YoutubeVideo(val snippet: Snippet,
                        val kind: String = "",
                        val etag: String = "",
                        val id: String = "",
                        val contentDetails: ContentDetails?)
