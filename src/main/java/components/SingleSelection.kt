/*
 * Describes a set of single-selection buttons as a Block of type SINGLE_SELECTION. The
 * selectedIndex is nullable, and onSelection is given an index together with the matching button
 * props.
 */
package components

import app.actions.SGASingleSelectionButtonProps as SgaSingleSelectionButtonProps
import app.ui.element.ElementSet
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass

class SingleSelection(

    val buttons: List<SgaSingleSelectionButtonProps>,
    val selectedIndex: Int?,
    val onSelection: (Int, SgaSingleSelectionButtonProps) -> Unit,
    padding: Padding,
    elements: ElementSet?

) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.SINGLE_SELECTION),
    elements = elements,
    padding = padding
) {

    companion object {
        private val defaultPadding: Padding = VerticalPadding()
    }
}
