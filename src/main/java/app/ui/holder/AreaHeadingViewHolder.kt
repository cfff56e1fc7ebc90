/*
 * Binds a ColoredItem to an AreaHeadingView, then runs the item's optional bindListener; unbind
 * calls clearModel.
 */
package app.ui.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.items.ColoredItem
import app.styleguide.view.AreaHeadingView

class AreaHeadingViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<ColoredItem>(view) {
    override fun unbind() = (itemView as AreaHeadingView).clearModel()

    override fun bind(model: ColoredItem) {
        (itemView as AreaHeadingView).apply {
            setProps(model)
            setRecyclerView(recyclerView)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
