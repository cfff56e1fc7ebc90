/*
 * Renders OptionsItem models with an InformationBlockHolder over a new InformationBlockView.
 * Binding and recycling come from AbstractItemDelegate, and a parent that isn't a RecyclerView
 * makes holder creation throw.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.OptionsItem
import app.styleguide.view.InformationBlockView
import app.ui.holder.InformationBlockHolder

class FooterItemDelegate : AbstractItemDelegate<OptionsItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is OptionsItem
    override fun onCreateViewHolder(parent: ViewGroup) = InformationBlockHolder(InformationBlockView(parent.context), parent as RecyclerView)
}
