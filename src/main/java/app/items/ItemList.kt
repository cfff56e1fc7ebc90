/*
 * Wraps an optional list of GenericButton entries as one item, with the default and plain
 * decorations and SmallButton's default padding.
 */
package app.items

import decorations.Decorations
import components.Block
import components.SmallButton
import view.model.GenericButton

class ItemList(
    val items: List<GenericButton>? = null,
    padding: Block.Padding = SmallButton.defaultPadding
) :
    BaseItemModel(
        decorationTraits = mutableSetOf(Decorations.defaultTrait(), Decorations.plain),
        padding = padding
    ) {


}
