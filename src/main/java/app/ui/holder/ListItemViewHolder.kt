/*
 * Binds a ListItemModel to an SGList2ItemLightView. The companion's bindView can also be used
 * outside a holder, where the RecyclerView is optional.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.items.ListItemModel
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView

class ListItemViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<ListItemModel>(view) {
    companion object binder {
        /**
         * Sets the RecyclerView only when one is given, then the props, then calls bindListener.
         * Finally it forces full-width, wrap-content layout params, which replace any that the
         * listener set.
         */
        fun bindView(list2LightView: SGList2ItemLightView, model: ListItemModel, recyclerView: RecyclerView? = null) {
            recyclerView?.let { list2LightView.setRecyclerView(it) }
            list2LightView.setProps(model)
            model.bindListener?.invoke(list2LightView, model)
            list2LightView.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
    }
    override fun unbind() = with(itemView) {
        this as SGList2ItemLightView
        // Layout params are reset on unbind as well as on bind.
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        clearModel()
    }

    override fun bind(model: ListItemModel) {
        bindView(itemView as SGList2ItemLightView, model, recyclerView)
    }
}
