/*
 * Supplies the guide pager's pages: one inflated layout per image resource, each pairing the
 * image, loaded through Glide, with the message at the same index. instantiateItem adds the view
 * to the container and returns that same view as the page key. isViewFromObject compares views
 * with that key by identity, and destroyItem removes the key view from the container.
 */
package com.brademex.floatingyoutube.screen.guideline

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.brademex.floatingyoutube.R

class GuidePagerAdapter(private val mContext: Context, vararg imageRes: Int) : PagerAdapter() {
    private val imageResources: IntArray = imageRes
    /**
     * Holds two messages indexed by page position, so the adapter must be given at most two
     * images; a third page would read past the end of this array.
     */
    private val guideMessages: Array<String> = arrayOf(mContext.getString(R.string.touch_the_share_button),
            mContext.getString(R.string.choose_top_player_application))

    override fun getCount(): Int {
        return imageResources.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The cast requires each page key to be a ConstraintLayout, and identity comparison means
        // only the exact view created for that page matches.
        return view === obj as ConstraintLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_guide, container, false)
        val ivPhoto = itemView.findViewById(R.id.ivPhoto) as ImageView
        val tvMessage = itemView.findViewById(R.id.tvMessage) as TextView
        val tvTitle = itemView.findViewById(R.id.tvTitle) as TextView
        Glide.with(mContext).load(imageResources[position]).into(ivPhoto)
        container.addView(itemView)
        tvMessage.setText(guideMessages[position])
        // Only the first page shows the title; GONE on the other pages also frees the space it
        // would take.
        if (position == 0) tvTitle.setVisibility(View.VISIBLE) else tvTitle.setVisibility(View.GONE)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as ConstraintLayout)
    }


}
