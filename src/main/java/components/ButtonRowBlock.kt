/*
 * Declares a button block that carries its list of ButtonProps as given, with MEDIUM top and
 * bottom padding by default. Its file-private withDividerAndSeparator repeats the one in
 * ActionIconBlock.kt: it appends a DividerElement and a NONE SeparatorElement to a given set in
 * place, or returns a new set of both.
 */
package components

import app.actions.ButtonProps
import app.ui.element.DividerElement
import app.ui.element.ElementSet
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass
import components.Block.Padding

class ButtonRowBlock(
    val buttons: List<ButtonProps>,
    padding: Padding = DEFAULT_PADDING,
    items: ElementSet? = null,
) : Block(
    StandardModelClass(ComponentType.BUTTON),
    elements = withDividerAndSeparator(items),
    padding = padding) {

    companion object {
        private val DEFAULT_PADDING = Padding.VerticalPadding()
        fun getDefaultPadding(): Padding = DEFAULT_PADDING
    }
}

private fun withDividerAndSeparator(items: ElementSet?): ElementSet {
    items?.apply {
        add(DividerElement())
        add(SeparatorElement(separatorType = SeparatorType.NONE))
    } ?: run {
        return ElementSet(
            SeparatorElement(separatorType = SeparatorType.NONE),
            DividerElement(),
        )
    }
    return items
}
