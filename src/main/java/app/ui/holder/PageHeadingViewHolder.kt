/*
 * Binds a PageHeadingItem to an SGPageHeading2View row with a full-width, wrap-content layout,
 * then fires the item's optional bindListener; unbind calls clearModel.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.items.PageHeadingItem
import se.selvelor.android.styleguide.lib.view.SGPageHeading2View

internal class PageHeadingViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<PageHeadingItem>(view) {
    override fun unbind() = (itemView as SGPageHeading2View).clearModel()

    override fun bind(model: PageHeadingItem) {
        (itemView as SGPageHeading2View).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            // The RecyclerView is attached before setProps, so the view already holds it when the
            // model is applied.
            setRecyclerView(recyclerView)
            setProps(model)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
