/*
 * Builds a PickerViewHolder around a fresh SGPicker2View for each InfoTextItem row.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.InfoTextItem
import app.ui.holder.PickerViewHolder
import se.selvelor.android.styleguide.lib.view.SGPicker2View

/** Picker rows (InfoTextItem, e.g. the funds forms' day-of-month input) in an SGPicker2View. */
internal class PickerItemDelegate : AbstractItemDelegate<InfoTextItem>() {
    /**
     * Matches on type only; the items and the position play no part.
     */
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is InfoTextItem

    /**
     * The parent must be a RecyclerView, or the cast throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = PickerViewHolder(SGPicker2View(parent.context), parent as RecyclerView)
}
