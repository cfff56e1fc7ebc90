/*
 * Binds an ItemListModel to a HorizontalLabelValueView, resetting the row to full width and
 * content height before passing in the model and RecyclerView, then running the model's
 * bindListener if one is set.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import view.model.ItemListModel
import se.selvelor.android.styleguide.lib.view.atoms.HorizontalLabelValueView

internal class HorizontalLabelValueViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<ItemListModel>(view) {
    /**
     * The cast throws ClassCastException if this holder was built with any other view type.
     */
    override fun unbind() = (itemView as HorizontalLabelValueView).clearModel()

    override fun bind(model: ItemListModel) {
        (itemView as HorizontalLabelValueView).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
