/*
 * Binds an ItemCollectionModel to a VerticalLabelValueView row. Every bind resets the width to
 * match the parent and the height to wrap content, applies the model and attaches the
 * RecyclerView, and last invokes the model's bindListener if set; unbind calls clearModel.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import view.model.ItemCollectionModel
import se.selvelor.android.styleguide.lib.view.atoms.VerticalLabelValueView

internal class VerticalLabelValueViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<ItemCollectionModel>(view) {
    override fun unbind() = (itemView as VerticalLabelValueView).clearModel()

    override fun bind(model: ItemCollectionModel) {
        (itemView as VerticalLabelValueView).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
