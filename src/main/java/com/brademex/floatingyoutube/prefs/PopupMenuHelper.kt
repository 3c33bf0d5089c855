/*
 * Builds and at once shows a popup menu anchored to a view, with one item per string resource, and
 * passes each click to the callback.
 */
package com.brademex.floatingyoutube.prefs

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

class PopupMenuHelper(private val view: View, val onItemClick: (item: MenuItem) -> Unit, vararg resTitles: Int) {
    private val popupMenu: PopupMenu = PopupMenu(view.context, view)

    init {
        for (resTitle in resTitles) {
            // The resource id doubles as the item id, so the callback can tell items apart by
            // item.itemId.
            popupMenu.menu.add(0, resTitle, 0, view.context.getString(resTitle))
        }
        popupMenu.setOnMenuItemClickListener {
            onItemClick.invoke(it)
            return@setOnMenuItemClickListener true
        }
        popupMenu.show()
    }

}
