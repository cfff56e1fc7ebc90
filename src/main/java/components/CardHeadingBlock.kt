/*
 * Builds a card-heading block from a key, a super-heading title and a badge style, with
 * greyedTitle matching the DEFAULT color by name. withSeparator appends one NONE SeparatorElement
 * to the given set in place, or creates a set holding only that one, so unlike the action-icon and
 * button-row blocks no divider is added.
 */
package components

import app.actions.BadgeProps
import app.actions.SgaSuperHeadingProps
import app.actions.SgaSuperHeadingProps.HeadingColor
import app.ui.element.ElementSet
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass
import components.Block.Padding
import spacing.SpaceSize

class CardHeadingBlock(
    val key: String,
    val title: SgaSuperHeadingProps?,
    val style: BadgeProps?,
    headingStyle: CardHeadingStyle?,
    padding: Padding,
    items: ElementSet?,
) : Block(
    StandardModelClass(ComponentType.CARD_HEADING),
    elements = withSeparator(items),
    padding = padding) {

    // The title with its default color replaced by grey
    val greyedTitle: SgaSuperHeadingProps? =
        title?.copy(
            color = if (title.color.name == HeadingColor.DEFAULT.name) HeadingColor.GREY else title.color,
        )

    // The heading style given to the constructor is not kept
    fun getOptions(): CardHeadingStyle? = null;

    class CardHeadingStyle

    companion object {
        /**
         * Top MEDIUM, bottom X_SMALL; the field is private and the constructor has no padding
         * default, so getDefaultPadding() is the only way this value leaves the class.
         */
        private val DEFAULT_PADDING = Padding.VerticalPadding(top = SpaceSize.MEDIUM, bottom = SpaceSize.X_SMALL)
        fun getDefaultPadding(): Padding = DEFAULT_PADDING
    }
}

private fun withSeparator(items: ElementSet?): ElementSet {
    items?.apply {
        add(SeparatorElement(separatorType = SeparatorType.NONE))
    } ?: run {
        return ElementSet(SeparatorElement(separatorType = SeparatorType.NONE))
    }
    return items
}
