/*
 * Binds one suggestion string into a list row; create inflates the row layout without attaching it
 * to the parent, leaving that to the list.
 */
package com.brademex.floatingyoutube.screen.search.suggest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import lib.adapter.only.BaseViewHolder
import com.brademex.floatingyoutube.R

class SuggestViewHolder(view: View) : BaseViewHolder(view) {

    private val suggestText: TextView = itemView.findViewById(R.id.tvSuggestText)

    companion object {
        fun create(parent: ViewGroup): SuggestViewHolder {
            return SuggestViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.items_suggest_search, parent, false))
        }
    }

    override fun bind(item: Any) {
        super.bind(item)
        // Items must be Strings, since any other type fails this cast.
        suggestText.text = item as String
    }
}
