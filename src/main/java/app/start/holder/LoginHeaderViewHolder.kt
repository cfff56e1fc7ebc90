/*
 * Shows a login header model's text in a LoginHeaderView, runs the model's optional bind callback,
 * and resets the header on unbind.
 */
package app.start.holder

import android.view.View
import app.auth.link.LoginHeaderModel
import app.ui.holder.BaseItemHolder
import ui.banking.LoginHeaderView

class LoginHeaderViewHolder(itemView: View) : BaseItemHolder<LoginHeaderModel>(itemView) {

	override fun bind(model: LoginHeaderModel) {
		(itemView as LoginHeaderView).setHeader(model.header)
		model.bindListener?.invoke(itemView, model)
	}

	override fun unbind() {
		(itemView as LoginHeaderView).resetHeader()
	}
}
