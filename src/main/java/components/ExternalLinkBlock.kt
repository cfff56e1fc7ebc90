/*
 * Describes an external-link block with a key, an optional url, link target and label, and a click
 * callback. The padding and extra elements pass straight to Block.
 */
package components

import app.actions.IconProps
import app.ui.element.ElementSet
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass

class ExternalLinkBlock(
    val key: String,
    val url: String?,
    val linkTarget: IconProps?,
    val label: String?,
    padding: Padding,
    additionalBlocks: ElementSet?,
    val onItemClicked: () -> Unit
) : Block(StandardModelClass(ComponentType.EXTERNAL_LINK), additionalBlocks, padding) {
    companion object {
        /**
         * The constructor has no padding default, and this shared value is public so callers can
         * pass it.
         */
        val defaultPadding: Padding = VerticalPadding()
    }
}
