/*
 * Binds a start-menu link model to its view by setting the title and icon resource and wiring the
 * optional click handler. It then runs the optional bind callback; unbind clears the view.
 */
package app.start.holder

import android.widget.LinearLayout
import app.auth.link.OpenStartMenuItemModel
import app.start.R
import app.ui.holder.BaseItemHolder
import ui.banking.OpenStartMenuItemView

class OpenStartMenuItemViewHolder(itemView: OpenStartMenuItemView) : BaseItemHolder<OpenStartMenuItemModel>(itemView) {

	override fun bind(model: OpenStartMenuItemModel) {
		val link = itemView as OpenStartMenuItemView
		link.setContent(model.title, model.iconRes)
		val layout = link.findViewById<LinearLayout>(R.id.startview_login_link_layout)
		model.onClick?.let { onClick ->
			layout.setOnClickListener {
				onClick(link, model)
			}
		}
		model.bindListener?.invoke(itemView, model)
	}

	override fun unbind() {
		(itemView as OpenStartMenuItemView).clear()
	}
}
