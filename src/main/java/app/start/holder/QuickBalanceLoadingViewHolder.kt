/*
 * Passes a heading section to a QuickBalanceLoadingView and clears that view on unbind, with no
 * callbacks or click handling.
 */
package app.start.holder

import content.HeadingSection
import app.ui.holder.BaseItemHolder
import ui.banking.QuickBalanceLoadingView

class QuickBalanceLoadingViewHolder(itemView: QuickBalanceLoadingView) : BaseItemHolder<HeadingSection>(itemView) {

	override fun bind(model: HeadingSection) {
		(itemView as QuickBalanceLoadingView).setProps(model)
	}

	override fun unbind() {
		(itemView as QuickBalanceLoadingView).clear()
	}
}
