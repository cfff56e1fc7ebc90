/*
 * A list adapter built on TabsAdapter with an empty list. It registers its item delegates in the
 * init block and replaces its items wholesale through setItems.
 */
package listing

import app.adapter.TabsAdapter
import delegates.BoxItemDelegate
import delegates.ButtonRowDelegate
import delegates.CellItemDelegate
import delegates.InputFieldDelegate
import delegates.ListRowDelegate
import delegates.OpenStartMenuDelegate
import delegates.PanelItemDelegate
import delegates.PlainItemDelegate
import delegates.TextListDelegate
import app.items.BaseItemModel
import app.ui.adapter.SpacerItemDelegate

/**
 * Delegates are registered once, at construction, so every list instance handles the same ten
 * item kinds.
 */
open class ItemList : TabsAdapter(ArrayList()) {

    init {
        delegatesManager.addDelegate(OpenStartMenuDelegate())
        delegatesManager.addDelegate(PanelItemDelegate())
        delegatesManager.addDelegate(PlainItemDelegate())
        delegatesManager.addDelegate(CellItemDelegate())
        delegatesManager.addDelegate(BoxItemDelegate())
        delegatesManager.addDelegate(SpacerItemDelegate())
        delegatesManager.addDelegate(InputFieldDelegate())
        delegatesManager.addDelegate(ButtonRowDelegate())
        delegatesManager.addDelegate(ListRowDelegate())
        delegatesManager.addDelegate(TextListDelegate())
    }

    /**
     * With notify set to false, no refresh is triggered here, so the caller must call
     * notifyDataSetChanged or a finer notify method itself before the new items show.
     */
    fun setItems(list: List<BaseItemModel>, notify: Boolean = true) {
        items = list
        if (notify) notifyDataSetChanged()
    }
}
