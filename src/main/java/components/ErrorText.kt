/*
 * Models an error-message Block whose padding follows its Position unless one is given. Its
 * element set is reworked so that it carries a divider and a NONE separator.
 */
package components

import app.ui.element.DividerElement
import app.ui.element.ElementSet
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import app.ui.element.SpaceElement
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass
import spacing.SpaceSize

/**
 * A block containing error text.
 * Padding will default to "position" if not set manually.
 */
class ErrorText(
    val text: String? = null,
    val position: Position = Position.TOP,
    padding: Padding = position.padding,
    elements: ElementSet? = null
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.ERROR_TEXT),
    elements = elements?.apply {
        /**
         * Any SpaceElement in a passed set is removed before the divider and separator are added.
         * The changes land on the caller's own set, because apply returns it.
         */
        removeIf { it is SpaceElement }
        add(DividerElement())
        add(SeparatorElement(SeparatorType.NONE))
    } ?: ElementSet(DividerElement(), SeparatorElement(SeparatorType.NONE)),
    padding = padding
) {
    // Each position carries its own padding. TOP has no space above and MEDIUM below, and BOTTOM
    // is the reverse.
    enum class Position(val padding: Padding) {
        TOP(topPadding),
        BOTTOM(bottomPadding)
    }

    companion object {
        val topPadding: Padding = VerticalPadding(top = SpaceSize.NONE, bottom = SpaceSize.MEDIUM)
        val bottomPadding: Padding = VerticalPadding(top = SpaceSize.MEDIUM, bottom = SpaceSize.NONE)
    }
}
