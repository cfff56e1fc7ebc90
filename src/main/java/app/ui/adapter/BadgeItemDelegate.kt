package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BadgeItem
import app.items.BaseItemModel
import app.styleguide.view.Menu2ItemView
import app.ui.holder.Menu2ViewHolder

/** Shows BadgeItem rows (the start page's contact and to-do widgets) as Menu2ItemViews. */
internal class BadgeItemDelegate : AbstractItemDelegate<BadgeItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is BadgeItem

    /**
     * The parent must be the RecyclerView. Any other ViewGroup makes this cast throw
     * ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = Menu2ViewHolder(Menu2ItemView(parent.context), parent as RecyclerView)
}
