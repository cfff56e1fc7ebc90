/*
 * Item model holding a nullable list of button models, decorated as a card together with the
 * default decoration trait.
 */
package app.items

import android.view.View
import decorations.DefaultDecorationTrait
import decorations.Decorations
import components.ButtonRowBlock
import components.Block.Padding
import view.model.ButtonModel

/**
 * Callers cannot replace the decoration set; only padding, which defaults to ButtonRowBlock's, and
 * the bind listener reach the base.
 */
open class CardListItem(
    val cards: List<ButtonModel>?,
    padding: Padding = ButtonRowBlock.getDefaultPadding(),
    bindListener: ((v: View, item: BaseItemModel) -> Unit)? = null
) : BaseItemModel(
    decorationTraits = mutableSetOf(
        Decorations.cardDecoration(),
        DefaultDecorationTrait(),
    ),
    padding = padding,
    bindListener = bindListener
)
