/*
 * Inflates a closing layout into this frame and, when shown, plays the slide-in-from-bottom
 * animation on its layoutClosing child, passing the caller's onFinish to playAnimationThen.
 */
package com.brademex.floatingyoutube.widgets

import android.content.Context
import android.widget.FrameLayout
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.prefs.playAnimationThen
import kotlinx.android.synthetic.main.layout_view_close_floating.view.*

class CloseFloatingView : FrameLayout {
    private fun initView() {
        FrameLayout.inflate(context, R.layout.layout_view_close_floating, this)
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    fun show(onFinish: () -> Unit) {
        // layoutClosing exists only after the constructor's inflate has run.
        layoutClosing.playAnimationThen(R.anim.slide_in_bottom, onFinish)
    }
}
