package app.items

import android.view.View
import app.items.StyledListItem.DividerPlacement
import app.items.StyledListItem.InfoTextType
import decorations.DecorationTrait
import components.CheckboxListItem

/**
 * Base arguments go by name, so background keeps StyledListItem's default. items defaults to an
 * empty list, and the default decoration is DecorationPadding of kind NONE. footer is held only in
 * this class.
 */
open class ContentListItem(
    title: String? = null,
    config: ListItemModel? = null,
    val items: List<ListItemModel>? = mutableListOf(),
    subtitle: String? = null,
    infoTextType: InfoTextType = InfoTextType.INFO_TEXT_NONE,
    info: String? = null,
    hint: String? = null,
    val footer: String? = null,
    padding: DividerPlacement = DividerPlacement.ABOVE_AND_BELOW,
    onItemSelected: ((item: CheckboxListItem) -> Unit?)? = null,
    decorationTraits: Set<DecorationTrait> = setOf(
        app.traits.decoration.DecorationPadding(
            app.traits.decoration.DecorationKind.NONE
        )
    ),
    status: String? = null,
    bindListener: ((v: View, item: BaseItemModel) -> Unit)? = null,
) : StyledListItem(
    title = title,
    listItem = config,
    subtitle = subtitle,
    infoTextType = infoTextType,
    info = info,
    hint = hint,
    padding = padding,
    onItemSelected = onItemSelected,
    decorationTraits = decorationTraits,
    status = status,
    bindListener = bindListener
)
