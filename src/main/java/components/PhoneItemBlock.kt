/*
 * Declares a phone-item block whose element set reaches Block unchanged, with no divider or
 * separator added, and whose onItemClicked callback receives the block itself.
 */
package components

import app.actions.IconProps
import app.ui.element.ElementSet
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass
import components.Block.Padding

class PhoneItemBlock(
    val name: String?,
    val clickLabel: String?,
    val icon: IconProps?,
    val label: String?,
    padding: Padding,
    items: ElementSet?,
    val onItemClicked: (PhoneItemBlock) -> Unit,
) : Block(
    StandardModelClass(ComponentType.PHONE_ITEM),
    elements = items,
    padding = padding) {

    companion object {
        private val DEFAULT_PADDING = Padding.VerticalPadding()
    }
}
