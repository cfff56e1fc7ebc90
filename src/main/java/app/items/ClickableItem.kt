package app.items

import app.actions.IconProps
import app.styleguide.view.ExternalLinkItemView
import components.Block
import components.ExternalLinkBlock
import traits.ItemTrait

/**
 * Only key and onItemClicked are required. Padding defaults to ExternalLinkBlock.defaultPadding,
 * and no decoration traits reach the base.
 */
class ClickableItem(
        val key: String,
        val subtitle: String? = null,
        val icon: IconProps? = null,
        val label: String? = null,
        padding: Block.Padding = ExternalLinkBlock.defaultPadding,
        val onItemClicked: (view: ExternalLinkItemView, model: ClickableItem) -> Unit,
        itemTraits: MutableSet<ItemTrait> = emptySet<ItemTrait>().toMutableSet(),
        onView: ((android.view.View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(
        itemTraits = itemTraits,
        bindListener = onView,
        padding = padding
)
