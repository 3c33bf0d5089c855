/*
 * Wraps a HorizontalListVideoView as a list row. The factory builds the view from the parent's
 * context and attaches the click listener once, at creation. bind later feeds each row's
 * ContainerVideo videos into that view.
 */
package com.brademex.floatingyoutube.screen.playing.adapter

import android.view.View
import android.view.ViewGroup

import lib.adapter.only.BaseViewHolder

import com.brademex.floatingyoutube.entity.ContainerVideo
import com.brademex.floatingyoutube.widgets.HorizontalListVideoView

class HorizontalListHolder(view: View) : BaseViewHolder(view) {

    companion object HorizontalListHolderFactory {
        fun create(parent: ViewGroup, onClickHorizontalList: HorizontalListVideoView.ItemClickListener): HorizontalListHolder {
            val horizontal = HorizontalListVideoView(parent.context)
            horizontal.setItemClick(onClickHorizontalList)
            return HorizontalListHolder(horizontal)
        }
    }

    init {
        // Construction throws ClassCastException unless itemView is a HorizontalListVideoView.
        itemView as HorizontalListVideoView
    }

    override fun bind(item: Any) {
        super.bind(item)

        // Every item bound here must be a ContainerVideo; any other type throws ClassCastException
        // before the view is touched.
        val container = item as ContainerVideo

        (itemView as HorizontalListVideoView).setItems(container.videos)
    }
}
