/*
 * Models a field entry with icon, title, subtitle, hint, value and tooltip. It is disabled unless
 * enabled is passed, and onClick may be null. Its padding defaults to
 * GroupHeadingBlock.defaultPadding, and only item traits and the bind listener go to the base.
 */
package app.items

import app.actions.IconProps
import components.Block
import components.GroupHeadingBlock
import traits.ItemTrait

class TextFieldItem(
        val icon: IconProps? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val hint: String? = null,
        val value: String? = null,
        val enabled: Boolean = false,
        val tooltip: String? = null,
        padding: Block.Padding = GroupHeadingBlock.defaultPadding,
        val onClick: ((view: android.view.View, model: TextFieldItem) -> Unit)? = null,
        itemTraits: MutableSet<ItemTrait> = emptySet<ItemTrait>().toMutableSet(),
        onView: ((android.view.View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(
        itemTraits = itemTraits,
        bindListener = onView,
        padding = padding
)
