package app.items

import app.actions.IconProps
import app.styleguide.view.ExternalLinkItemView
import components.Block
import components.ExternalLinkBlock
import traits.ItemTrait

/**
 * Only key and onItemClicked are required. Padding defaults to ExternalLinkBlock.DEFAULT_PADDING,
 * and no decoration traits reach the base.
 */
class ClickableItem(
        val key: String,
        val subtitle: String? = null,
        val icon: IconProps? = null,
        val label: String? = null,
        padding: Block.Padding = ExternalLinkBlock.DEFAULT_PADDING,
        val onItemClicked: (view: ExternalLinkItemView, model: ClickableItem) -> Unit,
        itemTraits: Set<ItemTrait> = emptySet<ItemTrait>().toMutableSet(),
        onView: ((android.view.View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(
        itemTraits = itemTraits,
        onView = onView,
        padding = padding
)
