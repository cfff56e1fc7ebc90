/*
 * Binds a TextItem to an SGAdditionalInfo2View row in a RecyclerView list. Each bind resizes the
 * row to full width and content height, passes the model and the list to the view, and then fires
 * the item's optional bindListener; unbind calls clearModel on the view.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.items.TextItem
import se.selvelor.android.styleguide.lib.view.SGAdditionalInfo2View

internal class AdditionalInfoViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<TextItem>(view) {
    override fun unbind() = (itemView as SGAdditionalInfo2View).clearModel()

    override fun bind(model: TextItem) {
        (itemView as SGAdditionalInfo2View).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
