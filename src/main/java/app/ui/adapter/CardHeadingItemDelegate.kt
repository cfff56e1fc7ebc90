package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.KeyedListItem
import app.styleguide.view.CardHeadingView
import app.ui.holder.CardHeadingViewHolder

/** Draws a [KeyedListItem] as a card heading; the parent must be a RecyclerView. */
internal class CardHeadingItemDelegate : AbstractItemDelegate<KeyedListItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is KeyedListItem

    override fun onCreateViewHolder(parent: ViewGroup) = CardHeadingViewHolder(CardHeadingView(parent.context), parent as RecyclerView)
}
