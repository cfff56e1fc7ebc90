/*
 * Binds an ActionBarItem to a BarMeterView row. Each bind resets the layout to match-parent width
 * and wrap-content height, applies the model and attaches the RecyclerView, and only then invokes
 * the optional bindListener, so the listener sees a fully configured view.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.items.ActionBarItem
import app.styleguide.view.BarMeterView

internal class BarMeterViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<ActionBarItem>(view) {
    override fun unbind() = (itemView as BarMeterView).clearModel()

    override fun bind(model: ActionBarItem) {
        (itemView as BarMeterView).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
