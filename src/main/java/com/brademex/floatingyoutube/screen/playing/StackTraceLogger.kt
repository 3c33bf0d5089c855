/*
 * Rx error consumer that only prints the throwable's stack trace.
 */
package com.brademex.floatingyoutube.screen.playing

import io.reactivex.functions.Consumer

object StackTraceLogger: Consumer<Throwable>{

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }

}
