package delegates

import android.app.DatePickerDialog
import android.view.ViewGroup
import app.items.BaseItemModel
import app.items.CalendarSection
import app.items.ListItemModel
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import java.util.Calendar
import java.util.Locale

/**
 * A CalendarSection is shown as one row, its title with the selected date (the model's item); a tap
 * opens a date picker within the config's bounds and passes the picked date, as a date row, to the
 * model's onClick.
 */
class CalendarSectionDelegate : AbstractItemDelegate<CalendarSection>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is CalendarSection

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<CalendarSection> = Holder(SGList2ItemLightView(parent.context))

    private class Holder(val row: SGList2ItemLightView) : BaseItemHolder<CalendarSection>(row) {
        override fun bind(model: CalendarSection) {
            row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val locale = model.locale ?: Locale.getDefault()
            row.setProps(ListItemModel(
                primaryText = ListItemModel.PrimaryText(text = model.title.orEmpty(), value = model.item?.primaryText?.text),
                clickHandler = { _, _ ->
                    val shown = model.calendarConfig?.minDate ?: Calendar.getInstance()
                    DatePickerDialog(row.context, { _, y, m, d ->
                        val picked = Calendar.getInstance().apply { set(y, m, d) }
                        model.onClick?.invoke(SGList2ItemLightView.toListItem(ListItemModel(primaryText = ListItemModel.DateText(picked, locale))))
                    }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).apply {
                        model.calendarConfig?.minDate?.let { datePicker.minDate = it.timeInMillis }
                        model.calendarConfig?.maxDate?.let { datePicker.maxDate = it.timeInMillis }
                    }.show()
                },
            ))
        }

        override fun unbind() {}
    }
}
