/*
 * Describes a checkbox row with a label, subtitle and check-state text as a CHECKBOX Block.
 */
package components

import app.actions.CheckboxProps
import app.actions.SgaSpecialTextProps
import app.ui.element.ElementSet
import compose.model.ComponentType
import compose.model.ModelClass

class CheckboxItem(
    val checkbox: CheckboxProps,
    val label: String?,
    val subtitle: String?,
    val checkState: SgaSpecialTextProps?,
    padding: Padding = defaultPadding,
    elements: ElementSet?,
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.CHECKBOX),
    elements = elements,
    padding = padding
) {

    companion object {
        val defaultPadding = Padding.VerticalPadding()
    }
}
