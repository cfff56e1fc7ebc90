package app.start.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.ListItemModel
import app.ui.holder.BaseItemHolder
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView

/**
 * Shows a ListItemModel as a list row; a click calls the model's clickHandler.
 */
class ListRowViewHolder(itemView: SGList2ItemLightView, private val recyclerView: RecyclerView) : BaseItemHolder<ListItemModel>(itemView) {

	override fun bind(model: ListItemModel) {
		with(itemView as SGList2ItemLightView) {
			setRecyclerView(recyclerView)
			setProps(model)
			model.bindListener?.invoke(this, model)
			layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		}
	}

	override fun unbind() {
		(itemView as SGList2ItemLightView).clearModel()
	}
}
