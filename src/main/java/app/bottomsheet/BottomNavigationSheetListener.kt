/*
 * Callbacks the sheet adapter makes to its host for row clicks, long clicks and completed moves.
 */
package app.bottomsheet

import androidx.recyclerview.widget.RecyclerView

interface BottomNavigationSheetListener {
    fun onItemClick(itemViewHolder: RecyclerView.ViewHolder, menuItem: BottomNavigationItem)
    fun onItemLongClick(itemViewHolder: RecyclerView.ViewHolder, menuItem: BottomNavigationItem)
    fun onReorderRequested(adapter: BottomNavigationSheetAdapter)
}
