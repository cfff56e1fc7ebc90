package app.adapter

import app.ui.adapter.Content2ItemDelegate
import listing.ItemList

/** The list adapter of the logged-in screens: the common rows of [ItemList] and the rows those screens add. */
open class ListController : ItemList() {
    init {
        delegatesManager.addDelegate(Content2ItemDelegate())
        delegatesManager.addDelegate(app.ui.adapter.GroupItemDelegate())
        delegatesManager.addDelegate(app.ui.adapter.LinkItemDelegate())
    }
    fun submitModels(list: List<app.items.BaseItemModel>, notify: Boolean = true) = setItems(list, notify)
}
