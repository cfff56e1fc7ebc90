package app.items

import android.view.View
import app.items.StyledListItem.DividerPlacement
import app.items.StyledListItem.InfoTextType
import decorations.DecorationTrait
import decorations.Padding
import components.CheckboxListItem

/**
 * Base arguments go by name, so background keeps StyledListItem's default; hint becomes the base's
 * description and status its key. items defaults to an empty list, and the default decoration is
 * no padding.
 */
open class ContentListItem(
    title: String? = null,
    config: ListItemModel? = null,
    val items: List<ListItemModel>? = mutableListOf(),
    subtitle: String? = null,
    infoTextType: InfoTextType = InfoTextType.INFO_TEXT_NONE,
    info: String? = null,
    hint: String? = null,
    footer: String? = null,
    padding: DividerPlacement = DividerPlacement.ABOVE_AND_BELOW,
    onItemSelected: ((item: CheckboxListItem) -> Unit?)? = null,
    decorationTraits: Set<DecorationTrait> = setOf(
        Padding(
            Padding.Type.NONE
        )
    ),
    status: String? = null,
    bindListener: ((v: View, item: BaseItemModel) -> Unit)? = null,
) : StyledListItem(
    title = title,
    item = config,
    subtitle = subtitle,
    infoTextType = infoTextType,
    footer = footer,
    info = info,
    description = hint,
    padding = padding,
    onClick = onItemSelected,
    decorationTraits = decorationTraits.toMutableSet(),
    key = status,
    bindListener = bindListener
)
