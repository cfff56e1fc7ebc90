/*
 * Describes a summary card as a Block with an optional header, item list, links and footer. The
 * header, links and footer are rebuilt once, at construction, into the public headerCopy,
 * linksCopy and footerCopy values. A null input gives a null rebuilt value.
 */
package components

import app.actions.InformationBarProps
import app.actions.ListItemProps
import app.ui.element.ElementSet
import card.shape.CardTheme
import components.Block.Padding
import components.Block.Padding.NoPadding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass

class CardBlock constructor(
    private val header: ActionIconBlock? = null,
    val background: CardTheme = CardTheme.DEFAULT,
    val items: List<ListItemProps>? = null,
    private val links: List<InformationBarProps>? = null,
    private val footer: SmallButton? = null,
    additionalBlocks: ElementSet? = null,
    padding: Padding = VerticalPadding()
) : Block(StandardModelClass(ComponentType.SUMMARY), additionalBlocks, padding) {
    /**
     * Each link is re-created with the same label value, special text and button, but with its
     * last argument forced to false.
     */
    val linksCopy = links?.map { InformationBarProps(it.labelValue, it.specialText, it.button, false) }
    /**
     * The footer and header keep their other fields and only have their padding replaced by
     * NoPadding.
     */
    val footerCopy = footer?.let {
        SmallButton(
            buttons = it.buttons,
            padding = NoPadding,
            elements = it.elements
        )
    }
    val headerCopy = header?.let {
        ActionIconBlock(
            key = it.key,
            title = it.title,
            icon = it.icon,
            contentDescription = it.contentDescription,
            actionIcon = it.actionIcon,
            padding = NoPadding,
            items = it.elements,
        )
    }
}
