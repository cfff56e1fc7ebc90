/*
 * Binds a PlainItem to an AreaSeparatorView list row. On every bind the width is forced to match
 * the parent and the height to wrap content, then the model and RecyclerView are passed in, and
 * the optional bindListener runs last.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.items.PlainItem
import app.styleguide.view.AreaSeparatorView

internal class AreaSeparatorViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<PlainItem>(view) {
    override fun unbind() = (itemView as AreaSeparatorView).clearModel()

    override fun bind(model: PlainItem) {
        (itemView as AreaSeparatorView).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
