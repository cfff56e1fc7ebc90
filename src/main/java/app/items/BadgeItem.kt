/*
 * Models a menu row with a badge, label, optional subtitle and a click handler that receives the
 * row view and the item. Traits, padding and the bind listener go straight to the base item model.
 * A second constructor accepts an icon in place of generic content.
 */
package app.items

import android.view.View
import app.actions.ComponentProps
import app.actions.IconProps
import traits.ItemTrait
import app.styleguide.view.Menu2ItemView
import decorations.DecorationTrait
import components.Block.Padding
import components.NotificationItem
import se.selvelor.android.styleguide.lib.compose.models.data.BadgeText

/**
 * Default sets are built fresh on each call, so instances never share trait sets. subtitle is
 * private, so only this class can read it.
 */
class BadgeItem(
    val key: String,
    val content: ComponentProps? = null,
    val badge: BadgeText? = null,
    val label: String? = null,
    val onItemClicked: ((Menu2ItemView, BadgeItem) -> Unit),
    private val subtitle: String? = null,
    itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
    decorationTraits: MutableSet<DecorationTrait> = mutableSetOf(),
    padding: Padding = NotificationItem.defaultPadding,
    bindListener: ((v: View, item: BaseItemModel) -> Unit)? = null
) : BaseItemModel(
    itemTraits = itemTraits,
    decorationTraits = decorationTraits,
    padding = padding,
    bindListener = bindListener
) {
    /**
     * Passes icon as content, which compiles only because IconProps is a ComponentProps subtype.
     * decorationTraits and padding are not forwarded, so they fall back to an empty set and
     * NotificationItem.defaultPadding.
     */
    constructor(
        key: String,
        icon: IconProps?,
        badge: BadgeText? = null,
        label: String? = null,
        onItemClicked: (Menu2ItemView, BadgeItem) -> Unit,
        subtitle: String? = null,
        itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
        bindListener: ((v: View, item: BaseItemModel) -> Unit)? = null
    ) : this(
        key,
        content = icon,
        badge = badge,
        label = label,
        onItemClicked = onItemClicked,
        subtitle = subtitle,
        itemTraits = itemTraits,
        bindListener = bindListener
    )
}
