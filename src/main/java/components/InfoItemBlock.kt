/*
 * Describes an info item block with an optional ActionIconBlock header above a list of label-value
 * rows. The rows default to an empty list and the padding defaults to vertical padding.
 */
package components

import app.actions.ListItemProps
import app.ui.element.ElementSet
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass

class InfoItemBlock(
    val header: ActionIconBlock? = null,
    val labelValueRows: List<ListItemProps> = listOf(),
    padding: Padding = defaultPadding,
    additionalBlocks: ElementSet? = null
) : Block(StandardModelClass(ComponentType.INFO_ITEM), additionalBlocks, padding){
    companion object {
        private val defaultPadding: Padding = VerticalPadding()
    }
}
