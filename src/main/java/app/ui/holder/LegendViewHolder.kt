/*
 * Binds a SectionItemModel to a LegendView that fills the list width and hands the view the
 * RecyclerView given at construction. unbind clears the view's model, so a recycled view holds
 * none.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.items.SectionItemModel
import app.styleguide.view.LegendView

class LegendViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<SectionItemModel>(view) {
    override fun bind(model: SectionItemModel) = (itemView as LegendView).run {
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        setProps(model)
        setRecyclerView(recyclerView)
    }

    override fun unbind() {
        (itemView as LegendView).clearModel()
    }
}
