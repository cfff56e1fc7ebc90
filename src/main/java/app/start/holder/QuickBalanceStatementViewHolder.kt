/*
 * Passes a titled section to a QuickBalanceStatementView and clears the view on unbind; binding
 * adds no listeners.
 */
package app.start.holder

import app.ui.holder.BaseItemHolder
import content.TitledSection
import ui.banking.QuickBalanceStatementView

class QuickBalanceStatementViewHolder(itemView: QuickBalanceStatementView) : BaseItemHolder<TitledSection>(itemView) {

	override fun bind(model: TitledSection) {
		(itemView as QuickBalanceStatementView).setProps(model)
	}

	override fun unbind() {
		(itemView as QuickBalanceStatementView).clear()
	}
}
