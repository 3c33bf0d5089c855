package com.brademex.floatingyoutube.screen.playing

import io.reactivex.c.d

/**
 * Shared error consumer: errors are only printed and never reach the view.
 */
object StackTraceLogger: d<Throwable>{

    override fun a(t: Throwable) {
        t.printStackTrace()
    }

}
