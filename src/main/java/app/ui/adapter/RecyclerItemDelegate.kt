/*
 * Module-internal delegate for KeyedItem models. onCreateViewHolder declares its return type as
 * BaseItemHolder<KeyedItem> while building a Document2ViewHolder around a Document2ItemView, with
 * the parent cast to RecyclerView.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.KeyedItem
import app.styleguide.view.Document2ItemView
import app.ui.holder.BaseItemHolder
import app.ui.holder.Document2ViewHolder

internal class RecyclerItemDelegate : AbstractItemDelegate<KeyedItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is KeyedItem
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<KeyedItem> = Document2ViewHolder(Document2ItemView(parent.context), parent as RecyclerView)
}
