package app.start.holder

import android.view.ViewGroup
import android.widget.LinearLayout
import app.items.ListItemModel
import app.items.TextListItem
import app.ui.holder.BaseItemHolder
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView

/**
 * Shows the items of a TextListItem as SGList2ItemLightView rows; tapping one passes it to the model's onClick.
 */
class TextListViewHolder(itemView: LinearLayout) : BaseItemHolder<TextListItem>(itemView) {

	override fun bind(model: TextListItem) {
		with(itemView as LinearLayout) {
			layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			removeAllViews()
			model.items.orEmpty().forEach { item ->
				val row = SGList2ItemLightView(context)
				row.setProps(ListItemModel(
					primaryText = item.primaryText,
					additionalTexts = item.additionalTexts,
					additionalTextSmall = item.additionalTextSmall,
					clickHandler = { view, _ -> model.onClick?.invoke(SGList2ItemLightView.toListItem(item, view)) },
				))
				addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
			}
		}
	}

	override fun unbind() {
		(itemView as LinearLayout).removeAllViews()
	}
}
