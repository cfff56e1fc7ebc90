/*
 * Creates the holder for PageHeadingItem rows; the item type alone selects this delegate.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.PageHeadingItem
import app.ui.holder.BaseItemHolder
import app.ui.holder.PageHeadingViewHolder
import se.selvelor.android.styleguide.lib.view.SGPageHeading2View

/** Every PageHeadingItem is shown with an SGPageHeading2View. */
class PageHeadingItemDelegate : AbstractItemDelegate<PageHeadingItem>() {
    /**
     * The list and position arguments are ignored.
     */
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is PageHeadingItem
    /**
     * Casts the parent to RecyclerView, so inflating under any other ViewGroup throws
     * ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<PageHeadingItem> = PageHeadingViewHolder(SGPageHeading2View(parent.context), parent as RecyclerView)
}
