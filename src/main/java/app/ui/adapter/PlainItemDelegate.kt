/*
 * Binds ConfigItem models through a TabLayoutHolder over a TabBarView. The view is built from the
 * parent's context with null as its second argument, and no RecyclerView cast occurs.
 */
package app.ui.adapter

import android.view.ViewGroup
import app.items.BaseItemModel
import app.items.ConfigItem
import app.styleguide.view.TabBarView
import app.ui.holder.TabLayoutHolder

class PlainItemDelegate : AbstractItemDelegate<ConfigItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is ConfigItem
    override fun onCreateViewHolder(parent: ViewGroup) = TabLayoutHolder(TabBarView(parent.context, null))
}
