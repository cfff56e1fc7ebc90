/*
 * Binds an OptionsItem row to an InformationBlockView: bind sizes the view, gives it the model and
 * the list, then runs the model's bind listener if present. Unbind clears the model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.OptionsItem
import app.styleguide.view.InformationBlockView

class InformationBlockHolder(view: View, private val recycler: RecyclerView) : BaseItemHolder<OptionsItem>(view) {
    override fun unbind() {
        (itemView as InformationBlockView).clearModel()
    }

    override fun bind(model: OptionsItem) {
        (itemView as InformationBlockView).let {
            // Params are reset to full width, wrapped height on each bind.
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setProps(model)
            it.setRecyclerView(recycler)
            model.bindListener?.invoke(itemView, model)
        }
    }
}
