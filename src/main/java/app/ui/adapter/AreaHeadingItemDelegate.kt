/*
 * An adapter delegate that claims every ColoredItem and creates an AreaHeadingViewHolder around a
 * new AreaHeadingView.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.ColoredItem
import app.styleguide.view.AreaHeadingView
import app.ui.holder.AreaHeadingViewHolder

/** Shows ColoredItem headings (the start page widgets' headers) as AreaHeadingViews. */
class AreaHeadingItemDelegate : AbstractItemDelegate<ColoredItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is ColoredItem

    /**
     * The parent is cast to RecyclerView for the holder, and any other parent throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = AreaHeadingViewHolder(AreaHeadingView(parent.context), parent as RecyclerView)
}
