/*
 * Groups a list of small buttons into one Block of type SMALL_BUTTON, with vertical padding by
 * default.
 */
package components

import app.actions.SgaSmallButtonProps
import app.ui.element.DividerElement
import app.ui.element.ElementSet
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass

/**
 * A group of small buttons.
 */
class SmallButton(
    val buttons: List<SgaSmallButtonProps>,
    padding: Padding = defaultPadding,
    elements: ElementSet? = null,
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.SMALL_BUTTON),
    elements = elements?.apply {
        /**
         * A passed set gets a divider and then a NONE separator added in place. Without a set, a
         * new one holds the same two elements, listed separator first.
         */
        add(DividerElement())
        add(SeparatorElement(SeparatorType.NONE))
    } ?: ElementSet(SeparatorElement(SeparatorType.NONE), DividerElement()),
    padding = padding
) {
    companion object {
        val defaultPadding = VerticalPadding()
    }
}
