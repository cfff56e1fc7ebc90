package app.items

import app.jalvavex.JalvaVexData
import decorations.DefaultDecorationTrait
import decorations.Decorations

/**
 * Always drawn as a card, and JalvaVexData adds horizontal margin.
 */
class PlainItem : BaseItemModel(
    decorationTraits = mutableSetOf(
        Decorations.cardDecoration(),
        DefaultDecorationTrait(),
        JalvaVexData(true),
    ),
)
