package app.adapter

import app.ui.adapter.Content2ItemDelegate
import app.ui.adapter.BadgeItemDelegate
import listing.ItemList

/** The list adapter of the logged-in screens: the common rows of [ItemList] and the rows those screens add. */
open class ListController : ItemList() {
    init {
        delegatesManager.addDelegate(Content2ItemDelegate())
        delegatesManager.addDelegate(BadgeItemDelegate())
        delegatesManager.addDelegate(app.ui.adapter.AreaHeadingItemDelegate())
        delegatesManager.addDelegate(app.ui.adapter.GroupItemDelegate())
        delegatesManager.addDelegate(app.ui.adapter.LinkItemDelegate())
    }
    fun submitItems(list: List<app.items.BaseItemModel>, notify: Boolean = true) = setItems(list, notify)
    fun setModels(list: List<app.items.BaseItemModel>, notify: Boolean = true) = setItems(list, notify)
    fun indexOfItem(item: app.items.BaseItemModel): Int? = items?.indexOf(item)?.takeIf { it >= 0 }
    fun removeItemAt(index: Int) { items = items?.toMutableList()?.also { it.removeAt(index) }; notifyItemRemoved(index) }
}
