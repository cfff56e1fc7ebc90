/*
 * Binds a SectionItem row to a TableView: bind sizes it, sets the model and then the list, and
 * runs the optional bind listener. Unbind clears the model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.SectionItem
import app.styleguide.view.TableView

class TableHolder(view: View, private val recycler: RecyclerView) : BaseItemHolder<SectionItem>(view) {
    override fun unbind() {
        (itemView as TableView).clearModel()
    }

    override fun bind(model: SectionItem) {
        (itemView as TableView).let {
            // Every bind resets the params to full width and wrapped height.
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setProps(model)
            it.setRecyclerView(recycler)
            model.bindListener?.invoke(itemView, model)
        }
    }
}
