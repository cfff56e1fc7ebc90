/*
 * Binds a PositionedItem row to an ErrorTextView: bind sizes the view, passes it the model and the
 * list, then runs the model's bind listener if one is set. Unbind clears the model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.PositionedItem
import app.styleguide.view.ErrorTextView

class ErrorTextHolder(view: View, private val recycler: RecyclerView) :
        BaseItemHolder<PositionedItem>(view) {
    override fun unbind() {
        (itemView as ErrorTextView).clearModel()
    }

    override fun bind(model: PositionedItem) {
        (itemView as ErrorTextView).let {
            // Every bind replaces the layout params with full width and wrapped height.
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setProps(model)
            it.setRecyclerView(recycler)
            model.bindListener?.invoke(itemView, model)
        }
    }
}
