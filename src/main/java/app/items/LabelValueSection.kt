/*
 * Groups an optional page heading with a list of row items into one model; traits and the bind
 * callback go straight to BaseItemModel.
 */
package app.items

import android.view.View
import app.rows.RowItem
import decorations.DecorationTrait
import traits.ItemTrait

class LabelValueSection(
    val heading: PageHeadingItem? = null,
    val labelValueRows: List<RowItem> = emptyList(),
    itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
    decorationTraits: MutableSet<DecorationTrait> = mutableSetOf(),
    onBind: ((View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(itemTraits, decorationTraits, onBind) {

    /**
     * Lets the rows be passed as the first positional argument; it forwards a null heading, giving
     * the same result as calling the primary constructor without a heading.
     */
    constructor(
        labelValueRows: List<RowItem>,
        itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
        decorationTraits: MutableSet<DecorationTrait> = mutableSetOf(),
        onBind: ((View, BaseItemModel) -> Unit)? = null
    ) : this(null, labelValueRows, itemTraits, decorationTraits, onBind)
}
