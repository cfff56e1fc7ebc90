package app.start.holder

import android.app.DatePickerDialog
import android.view.ViewGroup
import app.actions.DateBadgeProps
import app.items.CalendarSection
import app.items.ListItemModel
import app.ui.holder.BaseItemHolder
import app.utils.DateUtils
import components.CheckboxListItem
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import java.util.Calendar

/**
 * Shows a CalendarSection's date under its key; a tap opens a date picker bounded by the section's
 * calendarConfig, and the chosen date goes to the model's onClick as a DateBadgeProps avatar.
 */
class CalendarSectionViewHolder(itemView: SGList2ItemLightView) : BaseItemHolder<CalendarSection>(itemView) {

	override fun bind(model: CalendarSection) {
		val locale = model.locale ?: DateUtils.locale
		fun show(date: ListItemModel.PrimaryText?): Unit = (itemView as SGList2ItemLightView).setProps(ListItemModel(
			primaryText = date,
			additionalTextSmall = ListItemModel.AdditionalTextSmall(model.title ?: ""),
			clickHandler = { view, _ ->
				val shown = model.item?.primaryText as? ListItemModel.DateText
				val cal = shown?.let { DateUtils.createCalendar(it.year, it.month, it.day, locale) } ?: Calendar.getInstance()
				DatePickerDialog(view.context, { _, y, m, d ->
					val picked = DateUtils.createCalendar(y, m + 1, d, locale)
					model.onClick?.invoke(CheckboxListItem(avatar = DateBadgeProps(picked, locale)))
					show(ListItemModel.DateText(picked, locale))
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).apply {
					model.calendarConfig?.minDate?.let { datePicker.minDate = it.timeInMillis }
					model.calendarConfig?.maxDate?.let { datePicker.maxDate = it.timeInMillis }
				}.show()
			},
		))
		itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		show(model.item?.primaryText)
	}

	override fun unbind() = Unit
}
