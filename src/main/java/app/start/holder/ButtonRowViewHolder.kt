package app.start.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.CardListItem
import app.ui.holder.BaseItemHolder
import se.selvelor.android.styleguide.lib.view.SGButton2View

/**
 * Shows the buttons of a CardListItem in one row across the list's width.
 */
class ButtonRowViewHolder(itemView: SGButton2View, private val recyclerView: RecyclerView) : BaseItemHolder<CardListItem>(itemView) {

	override fun bind(model: CardListItem) {
		with(itemView as SGButton2View) {
			layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			setRecyclerView(recyclerView)
			setProps(model)
		}
	}

	override fun unbind() {
		(itemView as SGButton2View).clearModel()
	}
}
