/*
 * Holds a replaceable reference to a list of AppVideo items.
 */
package com.brademex.floatingyoutube.entity

import com.brademex.floatingyoutube.data.AppVideo

class ContainerVideo(
        var videos: List<AppVideo>
)
