/*
 * Holds two optional resource ids, a tint typed as PageHeadingItem and a content description, with
 * only the default decoration trait.
 */
package app.items

import android.view.View
import decorations.Decorations

class ResourceItem(
    val primaryResId: Int?,
    val secondaryResId: Int?,
    val tint: PageHeadingItem?,
    val contentDescription: String? = null,
    onBind: ((View, BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    decorationTraits = mutableSetOf(Decorations.defaultTrait()),
    bindListener = onBind,
)
