/*
 * Binds a ControlItem row to an EmptyStateCustomiseView: bind hands the view the model and the
 * list, then runs the model's optional bind listener. Unbind clears the model.
 */
package app.ui.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.items.ControlItem
import app.styleguide.view.EmptyStateCustomiseView

class EmptyStateHolder(view: View, private val recycler: RecyclerView) :
        BaseItemHolder<ControlItem>(view) {
    override fun unbind() {
        (itemView as EmptyStateCustomiseView).clearModel()
    }

    /**
     * The cast throws if the holder was built around any other view type.
     */
    override fun bind(model: ControlItem) {
        (itemView as EmptyStateCustomiseView).let {
            it.setProps(model)
            it.setRecyclerView(recycler)
            model.bindListener?.invoke(itemView, model)
        }
    }
}
