/*
 * Binds a BadgeItem to a Menu2ItemView row, replacing its layout params with match-parent width
 * and wrap-content height, setting props and the RecyclerView, and finally calling the item's
 * bindListener when it is non-null; unbind calls clearModel.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.items.BadgeItem
import app.styleguide.view.Menu2ItemView

internal class Menu2ViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<BadgeItem>(view) {
    override fun unbind() = (itemView as Menu2ItemView).clearModel()

    override fun bind(model: BadgeItem) {
        (itemView as Menu2ItemView).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
