/*
 * Holds optional text with a position, TOP by default. Padding defaults to that position's
 * padding, so changing position changes spacing unless padding is passed.
 */
package app.items

import android.view.View
import decorations.Decorations
import components.Block
import components.ErrorText

class PositionedItem(val text: String? = null, val position: ErrorText.Position = ErrorText.Position.TOP, padding: Block.Padding = position.padding, onBind: ((View, BaseItemModel) -> Unit)? = null) :
    BaseItemModel(
        decorationTraits = mutableSetOf(Decorations.defaultTrait(), Decorations.plain),
        padding = padding,
        bindListener = onBind
    )
