/*
 * Draws a vertical group of selection buttons with at most one selected. The selected index is
 * kept locally, seeded from model.selectedIndex and reset when a different model instance arrives.
 * Tapping an unselected button stores its index and reports it with onSelection, and tapping the
 * selected button does nothing.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import spacing.SpaceSize
import components.SingleSelection
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import styleguide.atoms.SingleSelectionButton

@Composable
fun drawSingleSelection(model: SingleSelection) {
    val padding = model.padding.getPadding().toInsets()
    return Column(
        modifier = Modifier.padding(padding),
        verticalArrangement = Arrangement.spacedBy(SpaceSize.SMALL.size),
        horizontalAlignment = Alignment.Start,
    ) {
        // Keyed on model, so a new model restarts from its own selectedIndex, which may be null
        // for no selection.
        val selectedIndex = remember(model) { mutableStateOf(model.selectedIndex) }
        model.buttons.forEachIndexed { index, button ->
            SingleSelectionButton(
                props = button,
                selected = selectedIndex.value != null && selectedIndex.value == index,
                onSelected = {
                    when (selectedIndex.value) {
                        // A repeat tap on the selected button is ignored, so onSelection never
                        // fires twice for the same index.
                        index -> {}
                        else -> {
                            // State is updated before the callback. From null, tapping index 2
                            // sets 2 and calls onSelection(2, button).
                            selectedIndex.value = index
                            model.onSelection(index, button)
                        }
                    }
                },
            )
        }
    }
}
