package app.items

import app.jalvavex.JalvaVexData
import app.traits.DefaultDecorationTrait
import app.traits.decoration.DecorationTraits

/**
 * Always drawn as a card, and JalvaVexData adds horizontal margin.
 */
class PlainItem : BaseItemModel(
    decorationTraits = setOf(
        DecorationTraits.cardDecoration(),
        DefaultDecorationTrait(),
        JalvaVexData(addHorizontalMargin = true),
    ),
)
