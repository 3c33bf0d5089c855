/*
 * Shows a vertically scrolling list of videos and sends taps to one VerticalVideoClickListener. A
 * tap on an item's ivMenu view calls onVideoClick with that view, and any other tap calls
 * onVideoSelected. The adapter is built in the constructor, so setItems can be called at once.
 * Clicks before setOnClickVideo are dropped.
 */
package com.brademex.floatingyoutube.widgets

import android.content.Context
import android.support.constraint.ConstraintLayout
import lib.adapter.only.OnItemClickListener
import lib.adapter.only.OnlyAdapter
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.screen.playing.adapter.VerticalListHolder
import kotlinx.android.synthetic.main.block_list_video_vertical.view.*

class VerticalListVideoView : ConstraintLayout {
    private var onClickVideo: VerticalListHolder.VerticalVideoClickListener? = null
    private lateinit var adapter: OnlyAdapter

    constructor(context: Context?) : super(context) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.block_list_video_vertical, this)
        setupRecycler()
        // Here the layout params are set after setupRecycler. Neither step uses the other's
        // result.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun setupRecycler() {
        adapter = OnlyAdapter.builder()
                .viewHolderFactory(VerticalVideoFactory)
                .onItemClickListener(OnItemClickListener { view, data, _ ->
                    if (view.id == R.id.ivMenu) {
                        onClickVideo?.onVideoClick(view, data as AppVideo)
                    } else {
                        onClickVideo?.onVideoSelected(data as AppVideo)
                    }
                })
                .build()
        rcVertical.adapter = adapter
        rcVertical.isNestedScrollingEnabled = false
        rcVertical.layoutManager = android.support.v7.widget.LinearLayoutManager(context)
    }

    // Items go straight to the adapter. Unlike the horizontal list, there is no empty-state
    // button.
    fun setItems(items: List<Any>) {
        adapter.setItems(items)
    }

    fun setOnClickVideo(onClickVerticalList: VerticalListHolder.VerticalVideoClickListener) {
        onClickVideo = onClickVerticalList
    }
}
