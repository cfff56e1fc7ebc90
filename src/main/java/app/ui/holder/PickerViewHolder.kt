/*
 * Binds a StyledListItem to an SGPicker2View. A full bind sets the RecyclerView, the props and a
 * full-width layout, then runs the bindListener, while a payload bind only refreshes part of the
 * view.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.items.StyledListItem
import app.list.ListPayload
import se.selvelor.android.styleguide.lib.view.SGPicker2View

internal class PickerViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<StyledListItem>(view) {
    override fun unbind() = (itemView as SGPicker2View).clearModel()

    override fun bind(model: StyledListItem) {
        (itemView as SGPicker2View).apply {
            setRecyclerView(recyclerView)
            setProps(model)
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
        model.bindListener?.invoke(itemView, model)
    }

    /**
     * Partial rebind: ERROR only calls setInfoText, and any other payload does nothing; neither
     * path resets the layout or runs bindListener.
     */
    override fun bindWithPayload(model: StyledListItem, payload: ListPayload) {
        when (payload) {
            ListPayload.ERROR -> {
                (itemView as SGPicker2View).apply {
                    setInfoText(model)
                }
            }
            else -> {}
        }
    }
}
