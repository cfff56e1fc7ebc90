/*
 * Routes ItemState items to an InputPickerViewHolder built around a ThreeValueView.
 */
package listitem

import android.view.ViewGroup
import app.items.BaseItemModel
import app.model.ItemState
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import app.viewholder.InputPickerViewHolder
import com.selvelor.android.resources.view.ThreeValueView

class ItemStateDelegate: AbstractItemDelegate<ItemState>() {
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, index: Int): Boolean {
        // Chosen by runtime type only, so subclasses of ItemState match too; list and index are
        // unused.
        return item is ItemState
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<ItemState> {
        // Each call builds a fresh view from the parent's context.
        return InputPickerViewHolder(ThreeValueView(parent.context))
    }
}
