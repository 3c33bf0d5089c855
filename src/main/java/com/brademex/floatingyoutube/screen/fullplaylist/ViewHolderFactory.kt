/*
 * Gives the grid's adapter its view holders: each view type gets the same flexible video holder.
 */
package com.brademex.floatingyoutube.screen.fullplaylist

import android.view.ViewGroup
import com.brademex.floatingyoutube.screen.playlist.FlexibleVideoViewHolder

internal object ViewHolderFactory : lib.adapter.only.ViewHolderFactory {
    override fun create(parent: ViewGroup?, viewType: Int): lib.adapter.only.BaseViewHolder? {
        // The non-null assertion throws if the adapter passes a null parent.
        return createViewHolder(parent!!, viewType)
    }

    fun createViewHolder(parent: ViewGroup, viewType: Int): FlexibleVideoViewHolder {
        return FlexibleVideoViewHolder.create(parent)
    }

}
