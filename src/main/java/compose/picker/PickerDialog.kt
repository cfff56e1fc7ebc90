/*
 * Routes a picker model to the dialog composable that matches its type. Every branch gets the
 * model, the narrowed subtype, the close callback and the pick callback. Every branch except the
 * selection list also gets the default item.
 */
package compose.picker

import androidx.compose.runtime.Composable
import app.calendar.cell.CalendarListItem
import components.Picker

@Composable
fun showPicker(model: Picker, onDialogClose: () -> Unit, default: CalendarListItem, onItemPicked: (CalendarListItem.ItemEntry) -> Unit) {
  // Binding the subject to type smart-casts it in each branch, so each target receives its
  // specific subtype rather than the general one.
  when (val type = model.type) {
    is Picker.PickerType.Options -> bottomSheetPicker(model, type, onDialogClose, default, onItemPicked)
    is Picker.PickerType.DateSettings -> datePickerDialog(model, type, onDialogClose, default, onItemPicked)
    is Picker.PickerType.SelectionList -> multiSelectPicker(model, type, onDialogClose, onItemPicked)
    is Picker.PickerType.RangeWheel -> NumberPickerDialog(model, type, onDialogClose, default, onItemPicked)
    is Picker.PickerType.OptionGroup -> showStandardPickerDialog(model, type, onDialogClose, default, onItemPicked)
  }
}
