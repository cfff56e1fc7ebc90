/*
 * Binds a CalendarSection to an SGList2ItemLightView row with a date above the section title. A
 * tap opens DateSelectorActivityV2 with the shown date and the section's optional bounds,
 * formatted in the UI date format. A returned date goes to model.onClick and replaces the shown
 * one.
 */
package app.start.holder

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.message.StringResources
import com.selvelor.android.resources.dateSelector.DateSelectorActivityV2
import com.selvelor.android.resources.domain.DatePickerContextDTO
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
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
 * Shows a CalendarSection's date under its key; a tap opens the date picker (DateSelectorActivityV2) bounded by the section's
 * calendarConfig, and the chosen date goes to the model's onClick as a DateBadgeProps avatar.
 */
class CalendarSectionViewHolder(itemView: SGList2ItemLightView) : BaseItemHolder<CalendarSection>(itemView) {

	override fun bind(model: CalendarSection) {
		// The model's own locale wins; otherwise the DateUtils locale is used for building and
		// showing dates.
		val locale = model.locale ?: DateUtils.locale
		// show rebuilds all of the row's props, so the click handler is recreated each time. At
		// each tap the picker starts from the DateText in model.item, or from today when there is
		// none.
		fun show(date: ListItemModel.PrimaryText?): Unit = (itemView as SGList2ItemLightView).setProps(ListItemModel(
			primaryText = date,
			additionalTextSmall = ListItemModel.AdditionalTextSmall(model.title ?: ""),
			clickHandler = { view, _ ->
				val shown = model.item?.primaryText as? ListItemModel.DateText
				val cal = shown?.let { DateUtils.createCalendar(it.year, it.month, it.day, locale) } ?: Calendar.getInstance()
				val activity = view.context as ComponentActivity
				val format = SimpleDateFormat(activity.getString(StringResources.date_format_ui_output), Locale.getDefault())
				val config = model.calendarConfig
				val context = DatePickerContextDTO(format.format(cal.time), config?.minDate?.let { format.format(it.time) },
					config?.maxDate?.let { format.format(it.time) }, false, false, null)
				// The picker answers once; its date (none when cleared) goes to the model's onClick.
				lateinit var launcher: ActivityResultLauncher<Intent>
				launcher = activity.activityResultRegistry.register("calendar_section", ActivityResultContracts.StartActivityForResult()) { result ->
					launcher.unregister()
					(result.data?.getSerializableExtra("extras_selected_date") as? Date)?.let { date ->
						val picked = Calendar.getInstance().apply { time = date }
						// The picked date travels as the avatar of a CheckboxListItem, the type
						// that onClick accepts.
						model.onClick?.invoke(CheckboxListItem(avatar = DateBadgeProps(picked, locale)))
						// Shows the picked date at once, without waiting for a rebind.
						show(ListItemModel.DateText(picked, locale))
					}
				}
				launcher.launch(Intent(activity, DateSelectorActivityV2::class.java).putExtra("extras_date_picker_context", context))
			},
		))
		itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		// This is the first display from the model, and its date may be null.
		show(model.item?.primaryText)
	}

	/**
	 * There is nothing to release here, because the result launcher unregisters itself when its
	 * answer arrives.
	 */
	override fun unbind() = Unit
}
