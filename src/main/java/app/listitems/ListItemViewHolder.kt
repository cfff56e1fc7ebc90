/*
 * Binds a sub-menu entry to a generic list item view with full width, wrap-content height, a
 * visible arrow and the entry's key as its first text. Taps go through the presenter's shared
 * click listener and dispatch the entry's action. unbind empties the text and removes the
 * listener, so a recycled view carries neither.
 */
package app.listitems

import android.view.View
import android.view.ViewGroup
import com.selvelor.android.resources.view.ListItemGenericView
import app.ui.holder.BaseItemHolder
import form.input.SubMenuItemInput
import funds.DaoListPresenter

class ListItemViewHolder(private val adapter: DaoListPresenter,
                         view: ListItemGenericView): BaseItemHolder<SubMenuItemInput>(view) {
    override fun unbind() {
        // The cast relies on itemView being the ListItemGenericView passed to the constructor.
        val listItemView = itemView as ListItemGenericView
        listItemView.setTextAt(0, "")
        listItemView.setOnClickListener(null)
    }

    override fun bind(model: SubMenuItemInput) {
        val listItemView = itemView as ListItemGenericView
        listItemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        listItemView.setArrowVisible(true)
        listItemView.setTextAt(0, model.dto.key)
        listItemView.setOnClickListener(adapter.clickListener())
        adapter.clickListener().register(listItemView) {
            openModelAction(this, model, it)
        }
    }

    private fun openModelAction(holder: ListItemViewHolder, item: SubMenuItemInput, v: View) {
        holder.adapter.context().dispatch(item.dto.action)
    }
}
