/*
 * Shows SwitchItem models in a SwitchHolder around an SGSwitch2View from the styleguide library.
 * Creation casts the parent to RecyclerView, so it throws ClassCastException for other parents.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.SwitchItem
import app.ui.holder.SwitchHolder
import se.selvelor.android.styleguide.lib.view.SGSwitch2View

class SwitchItemDelegate : AbstractItemDelegate<SwitchItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is SwitchItem
    override fun onCreateViewHolder(parent: ViewGroup) = SwitchHolder(SGSwitch2View(parent.context), parent as RecyclerView)
}
