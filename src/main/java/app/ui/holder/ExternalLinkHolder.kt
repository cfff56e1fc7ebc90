/*
 * Binds a ClickableItem row to an ExternalLinkItemView: bind sizes the view, gives it the model
 * and then the list, and finally runs the optional bind listener. Unbind clears the model again.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.ClickableItem
import app.styleguide.view.ExternalLinkItemView

class ExternalLinkHolder(view: View, private val recycler: RecyclerView) : BaseItemHolder<ClickableItem>(view) {
    override fun unbind() {
        (itemView as ExternalLinkItemView).clearModel()
    }

    override fun bind(model: ClickableItem) {
        (itemView as ExternalLinkItemView).let {
            // Fresh params each bind, so a recycled view always fills the width.
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setProps(model)
            it.setRecyclerView(recycler)
            model.bindListener?.invoke(itemView, model)
        }
    }
}
