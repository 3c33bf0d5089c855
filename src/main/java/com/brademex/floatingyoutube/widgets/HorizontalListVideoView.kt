/*
 * Shows a titled, horizontally scrolling list of videos and an action button that appears only
 * while the list is empty. Every constructor inflates the layout and builds the adapter, so
 * setItems and setTitle work right away. Item taps and button taps both go to the one listener set
 * by setItemClick, and taps before that are dropped.
 */
package com.brademex.floatingyoutube.widgets

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import lib.adapter.only.OnItemClickListener
import lib.adapter.only.OnlyAdapter
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.data.AppVideo
import kotlinx.android.synthetic.main.block_list_video_horizontal.view.*

class HorizontalListVideoView : ConstraintLayout {
    interface ItemClickListener {
        fun onVideoClick(appVideo: AppVideo)
        fun onActionClick()
    }

    private var itemClickListener: ItemClickListener? = null
    private lateinit var adapter: OnlyAdapter

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.block_list_video_horizontal, this)
        // Sets match-parent width and wrap-content height at construction time.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setupRecycler()
        btAction.setOnClickListener { itemClickListener?.onActionClick() }
    }

    private fun setupRecycler() {
        adapter = OnlyAdapter.builder()
                .viewHolderFactory(HorizontalVideoFactory)
                .onItemClickListener(OnItemClickListener { _, data, _ ->
                    itemClickListener?.onVideoClick(data as AppVideo)
                })
                .build()
        rcHorizontal.adapter = adapter
        // Turns off nested scrolling for this list.
        rcHorizontal.isNestedScrollingEnabled = false
        rcHorizontal.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setItems(data: List<Any>?) {
        adapter.setItems(data)

        // Null and empty both count as empty. For example, setItems(emptyList()) shows btAction,
        // and a list of three videos hides it.
        if (data.isNullOrEmpty()) {
            btAction.visibility = View.VISIBLE
        } else {
            btAction.visibility = View.GONE
        }
    }

    fun setItemClick(onClickHorizontalList: ItemClickListener) {
        itemClickListener = onClickHorizontalList
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }
}
