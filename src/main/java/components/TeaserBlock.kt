/*
 * Describes a teaser block with optional image, heading, subtitle, link and badge, plus a
 * TeaserColor. It has a required click callback and an optional secondary one, and both callbacks
 * receive the block itself.
 */
package components

import app.actions.BadgeProps
import app.actions.IconProps
import app.actions.SgaSuperHeadingProps
import app.ui.element.ElementSet
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass

class TeaserBlock(
    val image: SgaSuperHeadingProps?,
    val heading: String?,
    val subtitle: String?,
    val link: IconProps?,
    val badge: BadgeProps?,
    val teaserColor: TeaserColor,
    val onItemClicked: (TeaserBlock) -> Unit,
    val onSecondaryClick: ((TeaserBlock) -> Unit)?,
    padding: Padding,
    additionalBlocks: ElementSet?
) : Block(StandardModelClass(ComponentType.TEASER), additionalBlocks, padding) {
    companion object {
        /**
         * The constructor has no padding default, so this value is public for callers to pass.
         */
        val defaultPadding = VerticalPadding()
    }
}
