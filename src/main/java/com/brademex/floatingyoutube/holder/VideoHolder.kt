package com.brademex.floatingyoutube.holder

import com.brademex.floatingyoutube.data.AppVideo

/**
 * Immutable wrapper that carries one AppVideo as a single object.
 */
class VideoHolder(val appVideo: AppVideo)
