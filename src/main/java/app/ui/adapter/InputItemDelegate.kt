/*
 * Builds an InputViewHolder over a new SGInput2View for each InputField row. The holder gets only
 * the view, so the parent supplies just its context and is never cast.
 */
package app.ui.adapter

import android.view.ViewGroup
import app.items.BaseItemModel
import app.items.InputField
import app.ui.holder.InputViewHolder
import se.selvelor.android.styleguide.lib.view.SGInput2View

class InputItemDelegate : AbstractItemDelegate<InputField>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is InputField

    override fun onCreateViewHolder(parent: ViewGroup) = InputViewHolder(SGInput2View(parent.context))
}
