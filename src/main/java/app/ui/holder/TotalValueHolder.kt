/*
 * Binds a FilterItem row to a TotalValueView by sizing the view and passing it the model and the
 * list. Unbind clears the model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.FilterItem
import app.styleguide.view.TotalValueView

class TotalValueHolder(view: View, private val recycler: RecyclerView) : BaseItemHolder<FilterItem>(view) {
    /**
     * Unlike the other holders here, bind never calls a bind listener.
     */
    override fun bind(model: FilterItem) {
        (itemView as TotalValueView).let {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setProps(model)
            it.setRecyclerView(recycler)
        }
    }

    override fun unbind() {
        (itemView as TotalValueView).clearModel()
    }
}
