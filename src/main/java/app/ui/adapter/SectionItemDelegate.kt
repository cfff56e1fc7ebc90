/*
 * Renders PositionedItem models as an ErrorTextHolder wrapping a new ErrorTextView. The parent is
 * cast to RecyclerView for the holder, and payload binding comes from AbstractItemDelegate.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.PositionedItem
import app.styleguide.view.ErrorTextView
import app.ui.holder.ErrorTextHolder

class SectionItemDelegate : AbstractItemDelegate<PositionedItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is PositionedItem
    override fun onCreateViewHolder(parent: ViewGroup) = ErrorTextHolder(ErrorTextView(parent.context), parent as RecyclerView)
}
