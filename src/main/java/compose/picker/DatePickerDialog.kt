/*
 * Shows a Material 3 date picker dialog for a date-type Picker. The day preselected comes from the
 * parsed avatar text of the default entry's item, or of the model's resolved option when the
 * default is empty. Days the type marks unavailable are not selectable. Confirming reports the day
 * as a header entry, closes the dialog and then calls the model's onSelect.
 */
package compose.picker

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.actions.DateBadgeProps
import app.calendar.cell.CalendarListItem
import app.utils.DateUtils
import components.CheckboxListItem
import components.Picker
import java.util.Calendar
import java.util.TimeZone
import styleguide.R
import styleguide.atoms.SGAText

/**
 * Picks a date among those the type leaves available. The date travels as a date badge, whose text
 * is the date in the type's date format.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun datePickerDialog(
    model: Picker,
    modelType: Picker.PickerType.DateSettings,
    onDialogClose: () -> Unit,
    default: CalendarListItem,
    onItemPicked: (CalendarListItem.ItemEntry) -> Unit
) {
    val utc = TimeZone.getTimeZone("UTC")
    // The date picker counts days as UTC midnights; the rules compare dates in the type's locale.
    fun utcDay(millis: Long) = Calendar.getInstance(utc).apply { timeInMillis = millis }
    // Rebuilds the same calendar day in the type's locale; Calendar.MONTH is zero-based, so March
    // (2) is passed as 3.
    fun localDay(c: Calendar) = DateUtils.createCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), modelType.locale)
    // Null when there is no item, avatar or text, and the picker then opens with no day selected.
    val current = when (default) {
        is CalendarListItem.EmptyEntry -> model.resolvedOption
        is CalendarListItem.ItemEntry -> default.item
    }?.avatar?.text?.let { DateUtils.parseDate(it, modelType.dateFormatLocale) }
    val state = rememberDatePickerState(
        initialSelectedDateMillis = current?.let {
            // clear() drops the time of day, so the value is the UTC midnight of the parsed year,
            // month and day; a date of 5 March stays 5 March whatever zone it was parsed in.
            Calendar.getInstance(utc).apply { clear(); set(it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH)) }.timeInMillis
        },
        selectableDates = object : SelectableDates {
            // The picker asks about one UTC midnight at a time; each is turned back into a local
            // day before the type's rule decides.
            override fun isSelectableDate(utcTimeMillis: Long) = !modelType.isUnavailable(localDay(utcDay(utcTimeMillis)))
        }
    )

    fun onConfirm() {
        // Confirming with no day selected just closes the dialog.
        val millis = state.selectedDateMillis ?: return onDialogClose()
        val item = CheckboxListItem(avatar = DateBadgeProps(utcDay(millis), modelType.dateFormatLocale))
        onItemPicked(CalendarListItem.ItemEntry(item.asHeader()))
        onDialogClose()
        // onSelect runs last, after the dialog is closed, and gets the plain item rather than its
        // header form.
        model.onSelect?.invoke(model, item)
    }

    DatePickerDialog(
        onDismissRequest = onDialogClose,
        confirmButton = { TextButton(onClick = ::onConfirm) { SGAText(text = stringResource(R.string.number_picker_confirm)) } }
    ) {
        DatePicker(state = state)
    }
}
