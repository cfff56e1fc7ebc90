/*
 * Binds FilterItem models, subclasses included, through a TotalValueHolder wrapping a new
 * TotalValueView. The parent is cast to RecyclerView, so any other parent throws
 * ClassCastException.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.FilterItem
import app.styleguide.view.TotalValueView
import app.ui.holder.TotalValueHolder

class ButtonItemDelegate : AbstractItemDelegate<FilterItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is FilterItem
    override fun onCreateViewHolder(parent: ViewGroup) = TotalValueHolder(TotalValueView(parent.context), parent as RecyclerView)
}
