package app.ui.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.LabelValueItem
import app.styleguide.view.ExpanderItemView
import decorations.Padding
import decorations.noPadding

class ExpanderHolder(view: ExpanderItemView, private val recycler: RecyclerView) : BaseItemHolder<LabelValueItem>(view) {
    private fun clickHandler(position: Int): (ExpanderItemView, LabelValueItem) -> Unit {
        // Traits change only for an enabled item. If it is selected, every Padding is
        // swapped for one new entry; otherwise the saved entries return. For example, [x, a, b]
        // becomes [x, n], then [x, a, b] again.
        return { view, model ->
            if (model.enabled == true) {
                if (model.selected == true) {
                    model.decorationTraits.removeAll(model.decorationTraits.filterIsInstance<Padding>().toSet())
                    model.decorationTraits.add(noPadding())
                } else {
                    model.decorationTraits.removeAll(model.decorationTraits.filterIsInstance<Padding>().toSet())
                    model.decorationTraits.addAll(model.savedTraits)
                }
            }
            // This runs on every click, enabled or not.
            model.onItemClicked.invoke(view, model, position)
        }
    }

    override fun bind(model: LabelValueItem) {
        (itemView as ExpanderItemView).let {
            // Snapshot of the first Padding entries. It is refilled on later binds while it
            // stays empty.
            if (model.savedTraits.isEmpty()) {
                model.savedTraits.clear()
                model.savedTraits.addAll(model.decorationTraits.filterIsInstance<Padding>())
            }
            // The position is captured at bind time, not read at click time.
            it.setOnClick(clickHandler(adapterPosition))
            it.setProps(model)
            it.setRecyclerView(recycler)
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            model.bindListener?.invoke(itemView, model)
        }
    }

    override fun unbind() {
        (itemView as ExpanderItemView).clearModel()
    }
}
