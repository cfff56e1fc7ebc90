/*
 * Binds a SamlLinkItem to a SelectLoginMethodButtonView, using the title as both label and
 * accessibility description, and adds the optional click handler with a haptic tap. Unbind clears
 * the view.
 */
package app.start.holder

import android.view.HapticFeedbackConstants
import app.auth.link.SamlLinkItem
import app.ui.holder.BaseItemHolder
import ui.banking.SelectLoginMethodButtonView

class SelectLoginMethodButtonViewHolder(itemView: SelectLoginMethodButtonView) : BaseItemHolder<SamlLinkItem>(itemView) {

	override fun bind(model: SamlLinkItem) {
		val button = itemView as SelectLoginMethodButtonView
		button.contentDescription = model.title
		button.setContent(model.title, model.icon)
		model.onClick?.let { onClick ->
			button.setOnClickListener {
				it.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
				onClick(button, model)
			}
		}
		// The bind callback runs after content and click handling are set.
		model.bindListener?.invoke(itemView, model)
	}

	override fun unbind() {
		(itemView as SelectLoginMethodButtonView).clear()
	}
}
