package components

import app.actions.IconProps
import app.ui.element.DividerElement
import app.ui.element.ElementSet
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import card.shape.CardTheme
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass

/**
 * A header that can be used to visually split sections.
 *
 * @property label The label for this header.
 * @property subtitle [OPTIONAL] A subtitle for this header.
 */
class SectionHeader(
    val key: String,
    val icon: IconProps? = null,
    val label: String? = null,
    val subtitle: String? = null,
    val background: CardTheme = CardTheme.TRANSPARENT,
    padding: Padding = defaultPadding,
    elements: ElementSet? = null,
    val onAction: (() -> Unit)? = null,
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.SECTION_HEADING),
    elements = elements?.apply {
        /**
         * A caller-supplied set is changed in place, not copied: a divider and a no-separator
         * element are added to it.
         */
        add(DividerElement())
        add(SeparatorElement(SeparatorType.NONE))
    } ?: ElementSet(SeparatorElement(SeparatorType.NONE), DividerElement()),
    padding = padding
) {
    companion object {
        /**
         * One shared VerticalPadding instance is reused by every header that keeps the default.
         */
        val defaultPadding = VerticalPadding()
    }
}
