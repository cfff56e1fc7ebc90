/*
 * Describes a group heading block whose title, link, texts, badge, tag and click callback are all
 * optional, so it can be built with no arguments at all.
 */
package components

import app.actions.IconProps
import app.ui.element.ElementSet
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass
import spacing.SpaceSize

class GroupHeadingBlock(
    val title: String? = null,
    val link: IconProps? = null,
    val description: String? = null,
    val subtitle: String? = null,
    val badge: String? = null,
    override val tag: String? = null,
    padding: Padding = defaultPadding,
    additionalBlocks: ElementSet? = null,
    val onItemClicked: (() -> Unit)? = null
) : Block(StandardModelClass(ComponentType.GROUP_HEADING), additionalBlocks, padding) {
    companion object {
        /**
         * This is the constructor's padding default, and it uses X_SMALL rather than
         * VerticalPadding's own default size.
         */
        val defaultPadding: Padding = VerticalPadding(SpaceSize.X_SMALL)
    }
}
