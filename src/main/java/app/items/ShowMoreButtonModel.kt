package app.items

import android.view.View
import app.styleguide.view.ShowMoreButtonView
import components.Block
import components.ShowMoreButton
import traits.ItemTrait

/**
 * A show more button
 * @param label text
 * @param padding The top or bottom padding applied to the item
 * @param onItemClicked Handler for click
 * @param itemTraits Additional traits to be placed on the layout item
 * @param bindListener - A function invoked when the view is bound to the item,
 * enables addition of third-party view behaviour, animations, etc
 */
class ShowMoreButtonModel(
    val key: String?,
    val label: String? = null,
    padding: Block.Padding = ShowMoreButton.defaultPadding,
    val onItemClicked: (ShowMoreButtonView, ShowMoreButtonModel) -> Unit,
    itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
    bindListener: ((View, BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    itemTraits = itemTraits,
    padding = padding,
    bindListener = bindListener
)
