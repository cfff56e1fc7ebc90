/*
 * Binds a login button model to its LoginButtonView. It sets the title and icon, an optional click
 * handler that gives a haptic tap, and the accessibility description; unbind clears the view.
 */
package app.start.holder

import android.view.HapticFeedbackConstants
import android.view.View
import app.auth.link.LoginButtonModel
import app.ui.holder.BaseItemHolder
import ui.banking.LoginButtonView

class LoginButtonViewHolder(itemView: View) : BaseItemHolder<LoginButtonModel>(itemView) {

	override fun bind(model: LoginButtonModel) {
		val button = itemView as LoginButtonView
		button.setContent(model.title, model.icon)
		model.onClick?.let { onClick ->
			button.setOnClickListener {
				it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
				onClick(button, model)
			}
		}
		button.contentDescription = model.description
		// bindListener runs last, after the view is fully set up, so it sees the bound state.
		model.bindListener?.invoke(itemView, model)
	}

	override fun unbind() {
		(itemView as LoginButtonView).clear()
	}
}
