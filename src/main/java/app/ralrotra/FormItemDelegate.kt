/*
 * Adapter delegate that claims HiddenInputField items and gives each a NoOpViewHolder around a
 * bare View. Hidden fields therefore take a list position without showing anything.
 */
package app.ralrotra

import android.view.View
import android.view.ViewGroup
import app.expander.NoOpViewHolder
import app.formcomponents.HiddenInputField
import app.items.BaseItemModel
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder

class FormItemDelegate : AbstractItemDelegate<HiddenInputField>() {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean
            = item is HiddenInputField

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<HiddenInputField> {
        return NoOpViewHolder(View(parent.context))
    }
}
