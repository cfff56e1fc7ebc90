/*
 * Claims an item by its type alone and builds each holder around a new SGInput2View made from the
 * parent's context.
 */
package delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.items.InputField
import app.start.holder.InputFieldViewHolder
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import se.selvelor.android.styleguide.lib.view.SGInput2View

/**
 * Every InputField is shown with an SGInput2View; the list and position are ignored.
 */
class InputFieldDelegate : AbstractItemDelegate<InputField>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int): Boolean {
        return item is InputField
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<InputField> {
        return InputFieldViewHolder(SGInput2View(parent.context))
    }
}
