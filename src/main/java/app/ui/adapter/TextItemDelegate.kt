/*
 * Matches TeaserItem models, subclasses included, and shows them through a TeaserHolder over a new
 * TeaserView. The parent is cast to RecyclerView before being passed along.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.TeaserItem
import app.styleguide.view.TeaserView
import app.ui.holder.TeaserHolder

class TextItemDelegate : AbstractItemDelegate<TeaserItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is TeaserItem
    override fun onCreateViewHolder(parent: ViewGroup) = TeaserHolder(TeaserView(parent.context), parent as RecyclerView)
}
