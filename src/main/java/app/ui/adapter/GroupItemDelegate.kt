/*
 * Handles ClickableItem models by creating an ExternalLinkItemView inside an ExternalLinkHolder.
 * The holder gets the parent as a RecyclerView, so creation throws for any other parent type.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.ClickableItem
import app.styleguide.view.ExternalLinkItemView
import app.ui.holder.ExternalLinkHolder

class GroupItemDelegate : AbstractItemDelegate<ClickableItem>() {
    override fun onCreateViewHolder(parent: ViewGroup) = ExternalLinkHolder(ExternalLinkItemView(parent.context), parent as RecyclerView)
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is ClickableItem
}
