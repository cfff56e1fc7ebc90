/*
 * Pairs LabelValueItem models with an ExpanderHolder around a new ExpanderItemView. Matching uses
 * an is check, and the holder also receives the parent, which must be a RecyclerView.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.LabelValueItem
import app.styleguide.view.ExpanderItemView
import app.ui.holder.ExpanderHolder

class CardItemDelegate : AbstractItemDelegate<LabelValueItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is LabelValueItem
    override fun onCreateViewHolder(parent: ViewGroup) = ExpanderHolder(ExpanderItemView(parent.context), parent as RecyclerView)
}
