/*
 * Holds heading-style content for an item: tag, super-heading style, image, badge colors, key
 * color and status, background theme and caption. Each instance is decorated with the heading
 * decoration and the default trait.
 */
package app.items

import android.view.View
import app.actions.BadgeProps
import app.actions.IconProps
import app.actions.SgaSuperHeadingProps
import card.shape.CardTheme
import components.Block.Padding
import components.Heading
import components.Heading.Action
import components.Heading.KeyColor
import components.Heading.StatusMessage
import decorations.DefaultDecorationTrait
import decorations.Decorations

/**
 * The decoration set is built fresh for every instance and cannot be replaced by callers. Defaults
 * are DEFAULT key color, TRANSPARENT background and Heading's default padding.
 */
class ColoredItem(
    val tag: String? = null,
    val style: SgaSuperHeadingProps? = null,
    val imageSource: IconProps? = null,
    val colorScheme: BadgeProps? = null,
    secondaryStyle: Action? = null,
    val keyColor: KeyColor = KeyColor.DEFAULT,
    val keyStyle: StatusMessage? = null,
    val backgroundColor: CardTheme = CardTheme.TRANSPARENT,
    val caption: String? = null,
    padding: Padding = Heading.defaultPadding,
    bindListener: ((v: View, item: BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    decorationTraits = mutableSetOf(
        Decorations.headingDecoration(),
        DefaultDecorationTrait(),
    ),
    padding = padding,
    bindListener = bindListener
) {
    // The secondary style passed in is not kept.
    val secondaryStyle: Action?
        get() = null
}
