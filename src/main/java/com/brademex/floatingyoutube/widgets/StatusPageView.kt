/*
 * An overlay that starts hidden and switches between a message panel and a loading panel. Each
 * show call makes the whole view visible and hides the other panel. hide only hides the outer
 * view.
 */
package com.brademex.floatingyoutube.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.brademex.floatingyoutube.R
import kotlinx.android.synthetic.main.layout_status_page_view.view.*

class StatusPageView : FrameLayout {
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        visibility = View.GONE
        inflate(context, R.layout.layout_status_page_view, this)
    }

    fun showMessage(message: String) {
        tvMessage.text = message
        flMessage.visibility = View.VISIBLE
        flLoading.visibility = View.GONE
        visibility = View.VISIBLE
    }

    fun showLoading() {
        flMessage.visibility = View.GONE
        flLoading.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    // The panel visibilities are left unchanged, because the next show call sets them again
    // anyway.
    fun hide() {
        visibility = View.GONE
    }
}
