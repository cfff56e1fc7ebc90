/*
 * Binds a SelectionItem to the ButtonToggleGroupView that is this row's itemView. Each bind
 * replaces its layout params with full width and wrap-content height, then passes the owning
 * RecyclerView and the model. Unbind clears the view's model, so a recycled row keeps no stale
 * selection data.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.SelectionItem
import app.styleguide.view.ButtonToggleGroupView

internal class ButtonToggleGroupViewHolder(itemView: View, private val recyclerView: RecyclerView) :
    BindableViewHolder<SelectionItem>(itemView) {

    override fun bind(model: SelectionItem) {
        val toggleGroupView = itemView as ButtonToggleGroupView
        toggleGroupView.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setRecyclerView(recyclerView)
            setProps(model)
        }
    }

    override fun unbind() {
        (itemView as ButtonToggleGroupView).clearModel()
    }
}
