/*
 * Wraps each GroupItem2 row in a FormHolder built on a new ItemContainerLayout. The holder
 * receives only that layout, and the parent supplies just its context.
 */
package app.ui.adapter

import android.view.ViewGroup
import app.items.BaseItemModel
import app.items.GroupItem2
import app.styleguide.view.ItemContainerLayout
import app.ui.holder.FormHolder

class SimpleItemDelegate : AbstractItemDelegate<GroupItem2>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is GroupItem2
    override fun onCreateViewHolder(parent: ViewGroup) = FormHolder(ItemContainerLayout(parent.context))
}
