package app.items

import android.view.View
import app.actions.BadgeProps
import app.actions.SgaSuperHeadingProps
import components.Block
import components.CardHeadingBlock
import decorations.Decorations

/**
 * List item that is categorized by a key.
 * @param key The key for the item
 * @param heading The optional heading to display
 * @param badge The optional badge to display
 * @param headingStyle The optional style for the heading; it is not kept
 * @param padding The vertical padding applied to the heading and badge
 * @param bindListener - A function invoked when the view is bound to the item,
 * enables addition of third-party view behaviour, animations, etc
 */
class KeyedListItem(
    val key: String,
    val heading: SgaSuperHeadingProps? = null,
    val badge: BadgeProps? = null,
    headingStyle: CardHeadingBlock.CardHeadingStyle? = null,
    padding: Block.Padding = CardHeadingBlock.getDefaultPadding(),
    bindListener: ((View, BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    decorationTraits = mutableSetOf(Decorations.plain),
    padding = padding,
    bindListener = bindListener
) {
    // The given heading style is not kept, so this is always null
    val headingStyle: CardHeadingBlock.CardHeadingStyle?
        get() = null
}
