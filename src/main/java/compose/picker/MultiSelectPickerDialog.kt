/*
 * Shows a full-width dialog for a SelectionList picker in which the user ticks checkbox rows. Each
 * tick is written straight into modelType.selectedOptions, keyed by the option's position, so the
 * selection lives in the picker model and not in Compose state. The confirm button and a dismiss
 * request both run onDismiss, which reports a header built from the heading, closes the dialog and
 * notifies the picker. The top bar's close action calls only onDialogClose and reports nothing.
 */
package compose.picker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import components.Picker
import components.CheckboxListItem
import app.actions.BadgeProps2
import app.calendar.cell.CalendarListItem
import app.ui.components.lazyColumn
import androidx.compose.ui.semantics.contentDescription
import styleguide.appbar.TopBarStyle
import styleguide.colors.dialogBackgroundColor
import res.NumpadStrings
import styleguide.topbar.DialogTopBar
import styleguide.topbar.TopBarModel
import androidx.compose.foundation.layout.padding

@Composable
fun multiSelectPicker(
    model: Picker,
    modelType: Picker.PickerType.SelectionList,
    onDialogClose: () -> Unit,
    onItemPicked: (CalendarListItem.ItemEntry) -> Unit
) {
    // The reported entry is built from the heading alone: a CheckboxListItem whose emphasized
    // badge carries the heading text, turned into a header. The ticked options are not part of it
    // and stay in modelType.selectedOptions.
    val onDismiss: () -> Unit = {
        CheckboxListItem(
            avatar = BadgeProps2(
                text = modelType.heading,
                emphasized = true
            ),
        ).asHeader().also {
            onItemPicked(CalendarListItem.ItemEntry(it))
            onDialogClose()
            model.onSelect?.invoke(model, it)
        }
    }

    // With usePlatformDefaultWidth = false, the dialog is not held to the platform's default
    // dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            color = dialogBackgroundColor()
        ) {
            DialogContentBody(modelType, onDialogClose, onDismiss)
        }
    }
}

@Composable
private fun DialogContentBody(modelType: Picker.PickerType.SelectionList, onDialogClose: () -> Unit, onDismiss: () -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The navigation slot holds a transparent button that shows the confirm label and has the
        // confirm description for accessibility. Its onClick is onDismiss, so confirming and
        // dismissing the dialog have the same effect.
        DialogTopBar(
            topAppBar = TopBarModel(
                title = modelType.heading,
                actions = TopBarStyle(
                    trailingContent = false,
                    appBarContent = false
                ),
                horizontalPaddingSymmetrical = true,
                navigationAction = {
                    val semanticsLabel = stringResource(NumpadStrings.confirmButtonDescription)
                    val colors = ButtonDefaults.buttonColors(Color.Transparent, Color.Transparent)
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier.semantics { contentDescription = semanticsLabel },
                        colors = colors,
                        content = MultiSelectSingletons.buttonIconContent
                    )
                },
            ),
            onClose = onDialogClose,
        )
        // The index counts heading rows as well. For example, with options [Heading, A, B],
        // ticking B stores it under key 2. A row starts checked when its index has an entry in
        // selectedOptions.
        val listItems = modelType.options.mapIndexed { index, option ->
            when (option) {
                is Picker.PickerType.SelectionList.SelectionOption.ItemOption -> {
                    option.option.withOnChecked(
                        checked = modelType.selectedOptions.get(index) != null,
                        onChecked = { checked, item ->
                            if (checked) modelType.selectedOptions.put(
                                index,
                                item
                            ) else modelType.selectedOptions.remove(index)
                        }
                    )
                }

                is Picker.PickerType.SelectionList.SelectionOption.HeadingOption -> {
                    // A heading row is shown as it is, with no checkbox and no entry in
                    // selectedOptions.
                    option.heading
                }
            }
        }

        // The empty elements array means no separators are drawn between rows, unlike in the
        // bottom-sheet picker.
        lazyColumn(
            content = listItems,
            sideModifier = Modifier.padding(),
            elements = arrayOf()
        )
    }
}
