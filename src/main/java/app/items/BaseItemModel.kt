/*
 * Holds what every item model shares: insertion-ordered trait sets, an optional bind callback, and
 * the padding, exposed as modelPadding. Each instance gets its own new sets.
 */
package app.items

import android.view.View
import components.Block
import decorations.DecorationTrait
import traits.ItemTrait

abstract class BaseItemModel @JvmOverloads constructor(
        val itemTraits: MutableSet<ItemTrait> = LinkedHashSet(),
        val decorationTraits: MutableSet<DecorationTrait> = LinkedHashSet(),
        val bindListener: ((View, BaseItemModel) -> Unit)? = null,
        padding: Block.Padding = Block.Padding.VerticalPadding(),
) {
    val modelPadding: Block.Padding = padding
}
