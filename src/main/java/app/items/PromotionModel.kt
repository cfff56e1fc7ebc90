package app.items

import android.view.View
import app.actions.DismissButtonProps
import components.Block
import components.Promotion
import traits.ItemTrait
import decorations.DecorationTrait

/**
 * Item displaying a promotion with titles, an action button and a dismiss button.
 * @param target (optional) The target of the promotion; it is not kept
 * @param dismissButton (optional)  A dismissButton button put on top of the card
 * @param title (optional)  title of the promotion
 * @param description (optional)  description of the promotion
 * @param action (optional)  The action button props
 * @param padding The vertical padding applied to the promotion
 * @param itemTraits Additional traits to be placed on the layout item
 * @param decorationTraits Additional traits to be placed on the layout item decoration
 * @param bindListener A function invoked when the view is bound to the item,
 * enables addition of third-party view behaviour, animations, etc
 */
class PromotionModel(
    target: Promotion.PromotionTarget? = null,
    val dismissButton : DismissButtonProps? = null,
    val title: String? = null,
    val description: String? = null,
    val action: Promotion.PromotionAction? = null,
    padding: Block.Padding = Promotion.defaultPadding,
    itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
    decorationTraits: MutableSet<DecorationTrait> = mutableSetOf(),
    bindListener: ((View, BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    decorationTraits = decorationTraits,
    itemTraits = itemTraits,
    padding = padding,
    bindListener = bindListener
) {
    // The given target is not kept, so this is always null
    val target: Promotion.PromotionTarget?
        get() = null
}
