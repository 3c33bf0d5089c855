/*
 * Gives every item half the spacing on each side, so neighbouring items end up one full spacing
 * apart.
 */
package com.brademex.floatingyoutube.widgets

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpaceItemDecoration(
        private val horizontalSpacing: Int,
        private val verticalSpacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer division means an odd spacing such as 15 gives 7 per side, or 14 between items.
        outRect.left = horizontalSpacing / 2
        outRect.right = horizontalSpacing / 2
        outRect.top = verticalSpacing / 2
        outRect.bottom = verticalSpacing / 2
    }
}
