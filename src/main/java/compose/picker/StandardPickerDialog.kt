/*
 * Shows an option group as a list of choices in a dialog, either with a switchable search bar or
 * with a fixed title bar. The public dialog wraps the content in a Dialog and Surface and chooses
 * between the two private variants by the group's enabled flag. Both variants give each option a
 * click handler. It reports the picked entry, closes the dialog and then calls the picker's
 * onSelect if one is set. The second argument to withOnClick is whether the option matches the
 * default item.
 */
package compose.picker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.calendar.cell.CalendarListItem
import app.dialog.TopBarSearch
import app.dialog.TopBarSearchProps
import res.NumpadStrings
import app.search.SearchState
import app.search.rememberSearchState
import components.SGSearchBar
import app.ui.components.lazyColumn
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import theme.surfaceColor
import components.Picker
import androidx.compose.foundation.layout.padding

/**
 * Plain variant: a title bar that cannot be searched, followed by the full option list.
 */
@Composable
private fun showStandardPicker(
  picker: Picker,
  modelType: Picker.PickerType.OptionGroup,
  onDialogClose: () -> Unit,
  default: CalendarListItem,
  onItemPicked: (CalendarListItem.ItemEntry) -> Unit
) {
  Column(
    modifier = Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    TopBarSearch(
      props = TopBarSearchProps(
        title = modelType.heading,
        showBackArrow = false,
        actions = {},
        state = SearchState(enableCancel = false, immediatelyFocus = false),
      ),
      onNavigateUp = {
        /** We do nothing here */
      }
    )
    // The click order matters: the caller receives the picked entry before the dialog is closed,
    // and onSelect runs last, only when it is non-null.
    val options = modelType.options.map { it.withOnClick({ onItemPicked(CalendarListItem.ItemEntry(it.asHeader())); onDialogClose(); picker.onSelect?.invoke(picker, it) }, default.matches(it)) }
    lazyColumn(options, sideModifier = when (modelType.multiSelect) {
      true -> Modifier.padding()
      false -> Modifier
    }, elements = arrayOf(SeparatorElement(SeparatorType.DEFAULT)))
  }
}

@Composable
fun showStandardPickerDialog(
  model: Picker,
  modelType: Picker.PickerType.OptionGroup,
  onDialogClose: () -> Unit,
  default: CalendarListItem,
  onItemPicked: (CalendarListItem.ItemEntry) -> Unit
) = Dialog(
  onDismissRequest = onDialogClose,
  properties = DialogProperties(usePlatformDefaultWidth = modelType.multiSelect.not()),
  content = {
    Surface(color = surfaceColor()) {
      // A true enabled flag selects the searchable variant; false selects the plain one.
      when (modelType.enabled) {
        true -> showStandardPickerWithSearch(model, modelType, onDialogClose, default, onItemPicked)
        false -> showStandardPicker(model, modelType, onDialogClose, default, onItemPicked)
      }
    }
  }
)

@Composable
private fun showStandardPickerWithSearch(
  picker: Picker,
  modelType: Picker.PickerType.OptionGroup,
  onDialogClose: () -> Unit,
  default: CalendarListItem,
  onItemPicked: (CalendarListItem.ItemEntry) -> Unit
) {
  Column(
    modifier = Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // The filtered list is keyed on modelType, so a new option group resets it to that group's
    // full options.
    var searchOptions by remember(modelType) { mutableStateOf(modelType.options) }
    val state = rememberSearchState(enableCancel = true, immediatelyFocus = false)
    // The search bar replaces the title bar while the remembered search state is enabled.
    when (state.enable) {
      true -> {
        // Filtering is a case-insensitive substring match on the avatar text; "ma" keeps "March"
        // and "Summary". Options with no avatar or no text are dropped. Going back restores the
        // full list and disables search.
        SGSearchBar(
          placeHolderText = stringResource(NumpadStrings.search),
          onTextChanged = { searchText -> searchOptions = modelType.options.filter { it.avatar?.text?.contains(searchText, ignoreCase = true) ?: false } },
          onBackClicked = { searchOptions = modelType.options; state.enable = false }
        )
      }
      false -> {
        TopBarSearch(
          props = TopBarSearchProps(
            title = modelType.heading,
            showBackArrow = false,
            actions = {},
            state = state,
          ),
          onNavigateUp = {
            /** We do nothing here */
          }
        )
      }
    }
    // Click handlers are rebuilt from searchOptions, so they are attached to whichever options are
    // currently shown after filtering.
    lazyColumn(searchOptions.map { it.withOnClick({ onItemPicked(CalendarListItem.ItemEntry(it.asHeader())); onDialogClose(); picker.onSelect?.invoke(picker, it) }, default.matches(it)) }, sideModifier = when (modelType.multiSelect) {
      true -> Modifier.padding()
      false -> Modifier
    }, elements = arrayOf(SeparatorElement(SeparatorType.DEFAULT)))
  }
}
