package components

import androidx.annotation.ColorRes
import app.actions.BadgeProps
import app.actions.IconProps
import app.actions.SgaSuperHeadingProps
import app.ui.element.ElementSet
import app.ui.element.DividerElement
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import compose.model.ModelClass
import compose.model.ComponentType
import resources.ColorResources
import card.shape.CardTheme
import spacing.SpaceSize

/**
 * Heading always gets a separator. It gets a divider only when its background is transparent,
 * whether elements are passed or not.
 */
class Heading internal constructor(
    /**
     * The text of the Heading.
     */
    val text: String? = null,
    val image: SgaSuperHeadingProps? = null,
    val icon: IconProps? = null,
    val badge: BadgeProps? = null,
    val statusMessage: StatusMessage? = null,
    style: Action? = null,

    /**
     * Available KeyColors.
     */
    val keyColor: KeyColor = KeyColor.DEFAULT,

    /**
     * Adds a background color to the heading.
     */
    val backgroundColor: CardTheme = CardTheme.TRANSPARENT,

    /**
     * Adds a custom content description, for accessibility purposes.
     */
    val contentDescription: String? = null,
    padding: Padding = defaultPadding,
    elements: ElementSet? = null,
    /**
     * Text shown below the heading.
     */
    val description: String? = null,

    ) : Block(
    ModelClass.StandardModelClass(ComponentType.AREA_HEADING),
    elements?.apply {

        /**
         * A colored background already sets the heading apart, so the divider is skipped there.
         */
        if (backgroundColor == CardTheme.TRANSPARENT) {
            add(DividerElement())
        }

        /**
         * The caller's set is changed in place. With a null set a fresh one is built below
         * instead.
         */
        add(SeparatorElement(SeparatorType.NONE))
    } ?: ElementSet(
        SeparatorElement(SeparatorType.NONE),
        DividerElement().takeIf { backgroundColor == CardTheme.TRANSPARENT }
    ), padding
) {
    class Action

    /**
     * Available key colors.
     */
    enum class KeyColor(@ColorRes val color: Int) {
        /**
         * Each key color holds an Android color resource id, not a color value.
         */
        DEFAULT(ColorResources.keyColorDefault),
        BLACK(ColorResources.black),
    }

    /**
     * A status message shown with the heading.
     */
    data class StatusMessage(
        val text: String? = null,

        val icon: IconProps? = null,

        /**
         * Adds a custom content description, for accessibility purposes.
         */
        val contentDescription: String? = null,

        val action: ((Heading) -> Unit)? = null
    )

    val style: Action? = style

    companion object {
        internal val defaultPadding = Padding.VerticalPadding(size = SpaceSize.X_SMALL)
    }
}
