package app.ui.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.list.ListPayload
import app.message.IdRes

abstract class BaseItemHolder<T: BaseItemModel>(view: View): RecyclerView.ViewHolder(view) {
    abstract fun bind(model: T)
    abstract fun unbind()
    /**
     * The default ignores the payload and does a full bind. Override it to apply partial updates.
     */
    open fun bindWithPayload(model: T, payload: ListPayload) {
        bind(model)
    }

    /** Shows or hides the row's action button (a content row's link or contact); the rest of the row stays as bound. */
    fun setContentVisible(visible: Boolean) {
        itemView.findViewById<View>(IdRes.action_button)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
