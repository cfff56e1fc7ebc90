/*
 * Module-internal delegate that matches KeyValueItem models and shows them in a List2ViewHolder
 * backed by a List2ItemView. The parent must be a RecyclerView, since it is cast before being
 * passed in.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.KeyValueItem
import app.styleguide.view.List2ItemView
import app.ui.holder.List2ViewHolder

internal class LinkItemDelegate : AbstractItemDelegate<KeyValueItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is KeyValueItem
    override fun onCreateViewHolder(parent: ViewGroup) = List2ViewHolder(List2ItemView(parent.context), parent as RecyclerView)
}
