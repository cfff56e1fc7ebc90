/*
 * Binds a menu item as a row with an arrow. A click passes the item's action and key to the
 * presenter's listener.
 */
package app.listitems

import android.view.ViewGroup
import com.selvelor.android.resources.view.ListItemGenericView
import app.ui.holder.BaseItemHolder
import form.input.MenuItemInput
import funds.DaoListPresenter

class ListItemViewHolder2(private val adapter: DaoListPresenter, listItemView: ListItemGenericView) :
  BaseItemHolder<MenuItemInput>(listItemView) {
    override fun unbind() {
      val item: ListItemGenericView = itemView as ListItemGenericView
      item.setTextAt(0, "")
      // Removing the click listener stops a recycled row from firing the action of the model it
      // showed before.
      item.setOnClickListener(null)
    }

    override fun bind(model: MenuItemInput) {
      val item: ListItemGenericView = itemView as ListItemGenericView
      item.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT)
      item.setArrowVisible(true)
      item.setTextAt(0, model.dto.key)
      item.setOnClickListener {
          // A click does nothing when the presenter has no listener. The last two arguments are
          // always null here.
          adapter.listener?.onActionSelected(
            model.dto.action,
            model.dto.key, null, null)
      }


    }
}
