/*
 * Binds a TeaserItem row to a TeaserView and wires its click to the item's index callback. Bind
 * sizes the view, sets model and list, installs the click handler, then runs the bind listener.
 * Unbind clears the model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.TeaserItem
import app.styleguide.view.TeaserView

class TeaserHolder(view: View, private val recycler: RecyclerView) : BaseItemHolder<TeaserItem>(view) {
    /**
     * The position is captured when the handler is built, so clicks report the index from the
     * latest bind. If onItemIndexClicked is null, the click does nothing.
     */
    private fun clickHandler(position: Int): (TeaserView, TeaserItem) -> Unit {
        return { view, model ->
            model.onItemIndexClicked?.invoke(view, model, position)
        }
    }

    override fun bind(model: TeaserItem) {
        (itemView as TeaserView).let {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setProps(model)
            it.setRecyclerView(recycler)
            // Built per bind so the captured adapterPosition matches the row the holder now shows.
            it.setOnClick(clickHandler(adapterPosition))
            model.bindListener?.invoke(itemView, model)
        }
    }

    override fun unbind() {
        (itemView as TeaserView).clearModel()
    }
}
