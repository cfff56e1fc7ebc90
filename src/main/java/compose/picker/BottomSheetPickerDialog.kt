/*
 * Shows a modal bottom sheet that lists the options of an Options picker under its heading, and
 * marks as selected each option that the current default matches. Tapping an option reports it to
 * the caller, closes the sheet and then notifies the picker. Dismissing the sheet by tapping
 * outside or swiping only calls onDialogClose, so nothing is reported or selected in that case.
 */
package compose.picker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import app.calendar.cell.CalendarListItem
import app.ui.components.lazyColumn
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import components.Picker
import styleguide.atoms.SGAText
import resources.ColorResources
import spacing.SpaceSize
import typography.headingTextStyle
import androidx.compose.foundation.layout.padding

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun bottomSheetPicker(
    model: Picker,
    modelType: Picker.PickerType.Options,
    onDialogClose: () -> Unit,
    default: CalendarListItem,
    onItemPicked: (CalendarListItem.ItemEntry) -> Unit
) {
    // dragHandle = null means no handle is drawn at the top of the sheet, so the heading's top
    // padding sets the gap above the text.
    ModalBottomSheet(
        onDismissRequest = onDialogClose,
        containerColor = colorResource(ColorResources.sheetBackground),
        dragHandle = null
    ) {
       Column(
           modifier = Modifier,
           verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.Start
       ) {
           // The padding order is start, top, end, bottom, so only the top uses X_LARGE.
           SGAText(
               text = modelType.heading,
               modifier = Modifier.padding(
                   SpaceSize.MEDIUM.size,
                   SpaceSize.X_LARGE.size,
                   SpaceSize.MEDIUM.size,
                   SpaceSize.MEDIUM.size,
               ),
               color = ColorResources.headingText,
               style = headingTextStyle()
           )
           lazyColumn(
               content = modelType.options.map {
                   // The click handler runs three steps in order: it reports the option wrapped as
                   // a header entry, closes the sheet, then calls the picker's onSelect. The
                   // ?.invoke skips onSelect when it is null. The selected flag is computed once
                   // for each option as the list is built.
                   it.withOnClick(
                       onClick = {
                           onItemPicked(
                               CalendarListItem.ItemEntry(it.asHeader())
                           )
                           onDialogClose()
                           model.onSelect?.invoke(model, it)
                       },
                       selected = default.matches(it)
                   )
               },
               elements = arrayOf(SeparatorElement(SeparatorType.DEFAULT))
           )
       }
    }
}
