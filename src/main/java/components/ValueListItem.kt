/*
 * Describes a list item that shows one or more value entries, using the TOTAL_VALUE model. The
 * number of entries decides two things: whether a divider is added to the Block's elements and
 * which ValueLayout is used. With more than one entry, the item gets a divider and the horizontal
 * layout. With zero or one entry, it gets no divider and the default layout.
 */
package components

import app.ui.element.DividerElement
import app.ui.element.ElementSet
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import card.shape.CardTheme
import compose.model.ComponentType
import compose.model.ModelClass
import resources.ColorResources

class ValueListItem (
    val values: List<ValueEntry>,
    val showDivider: Boolean?,
    val background: CardTheme?,
    padding: Padding,
    elements: ElementSet?
) : Block(
    ModelClass.StandardModelClass(ComponentType.TOTAL_VALUE),
    elements?.apply {
        /**
         * When a set is given, the elements are added to that same set, so the caller's set
         * changes too.
         */
        add(SeparatorElement(SeparatorType.NONE))
        if (values.size > 1) {
            add(DividerElement())
        }
    } ?: ElementSet(SeparatorElement(SeparatorType.NONE)).apply {
        if (values.size > 1) {
            add(DividerElement())
        }
    },
    padding
) {

    // Zero or one value gives DEFAULT, and two or more give HORIZONTAL.
    val layout: ValueLayout = if (values.size > 1) ValueLayout.HORIZONTAL
    else
        ValueLayout.DEFAULT

    data class ValueEntry(
            val superHeading: String? = null,
            val heading: String? = null,
            val text: String? = null,
            val headingContentDescription: String? = null,
            val textContentDescription: String? = null
    ) {
        /**
         * The printed name is "Value", not "ValueEntry", followed by all five fields.
         */
        override fun toString(): String {
            return "Value(superHeading=$superHeading, heading=$heading, text=$text, headingContentDescription=$headingContentDescription, textContentDescription=$textContentDescription)"
        }
    }

    // DEFAULT uses a blue card background and HORIZONTAL a transparent one, each with its own text
    // color resource.
    enum class ValueLayout (val background: CardTheme, val textColor: Int) {
        DEFAULT(CardTheme.BLUE, ColorResources.defaultLayout), HORIZONTAL(CardTheme.TRANSPARENT, ColorResources.horizontalLayout)
    }

    companion object {
        val DEFAULT_PADDING = Padding.VerticalPadding()
    }
}
