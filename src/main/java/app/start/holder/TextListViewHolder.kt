package app.start.holder

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.items.ListItemModel
import app.items.TextListItem
import app.ui.holder.BaseItemHolder
import traits.IdTrait
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView

/**
 * Shows the items of a TextListItem as SGList2ItemLightView rows; tapping one passes it to the model's onClick.
 * A picker (a model with a dialogTitle) shows only its chosen entry (or its title), whose tap opens the dialog of its items.
 */
class TextListViewHolder(itemView: LinearLayout) : BaseItemHolder<TextListItem>(itemView) {

	override fun bind(model: TextListItem) {
		with(itemView as LinearLayout) {
			layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			removeAllViews()
			val picker = model.dialogTitle != null
			val rows = if (picker) listOf(model.selectedItem ?: ListItemModel(primaryText = ListItemModel.PrimaryText(model.title ?: ""))) else model.items.orEmpty()
			rows.forEach { item ->
				val row = SGList2ItemLightView(context)
				row.setProps(ListItemModel(
					primaryText = item.primaryText,
					additionalTexts = item.additionalTexts,
					additionalTextSmall = item.additionalTextSmall,
					clickHandler = { view, _ -> if (picker) pick(model) else model.onClick?.invoke(SGList2ItemLightView.toListItem(item, view)) },
				))
				addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
			}
		}
	}

	/** The chosen entry is kept as the model's selectedItem, shown, and its id handed to onChange. */
	private fun pick(model: TextListItem) {
		val items = model.items.orEmpty()
		AlertDialog.Builder(itemView.context).setTitle(model.dialogTitle)
			.setItems(items.map { it.primaryText?.text }.toTypedArray()) { _, i ->
				model.selectedItem = items[i]
				bindingAdapter?.notifyItemChanged(bindingAdapterPosition)
				items[i].itemTraits.filterIsInstance<IdTrait>().firstOrNull()?.let { model.onChange?.invoke(it) }
			}.show()
	}

	override fun unbind() {
		(itemView as LinearLayout).removeAllViews()
	}
}
