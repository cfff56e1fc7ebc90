/*
 * Describes a single-selection group of toggle chips. Each ToggleButton becomes an SgaChipProps
 * whose click handler clears every chip, selects the clicked one, then calls onClick with that
 * button. The chip initially selected is the one whose id equals selectedId.
 */
package components

import app.actions.SgaChipProps
import app.ui.element.ElementSet
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass

class ToggleGroupBlock(
    private val buttons: List<ToggleButton> = listOf(),
    val onClick: (ToggleButton) -> Unit,
    private val selectedId: Any? = null,
    additionalElements: ElementSet? = null,
    padding: Padding = VerticalPadding(),
) : Block(
    StandardModelClass(ComponentType.TOGGLE_GROUP),
    additionalElements?.apply {
        /**
         * A given set gets a separator of type NONE appended in place. A null set is passed to
         * Block as null.
         */
        add(SeparatorElement(SeparatorType.NONE))
    },
    padding
) {
    class ToggleButton(val text: String, val id: Any, val icon: String?, val trailingText: String?)

    val buttonStates = buttons.map {
        SgaChipProps(
            onClick = { chip ->
                clearSelection()
                chip.selectedState.value = true
                onClick(it)
            },
            text = it.text,
            id = it.id,
            selected = selectedId == it.id,
            icon = it.icon,
            trailingIcon = it.trailingText
        )
    }

    // This reads buttonStates, so it runs only from chip clicks, after that list has been built.
    private fun clearSelection() {
        buttonStates.forEach {
            it.selectedState.value = false
        }
    }
}
