package app.items

import android.view.View
import app.items.StyledListItem.DividerPlacement
import app.items.StyledListItem.InfoTextType
import decorations.DecorationTrait
import card.shape.CardTheme
import components.CheckboxListItem
import traits.IdTrait

/**
 * Base arguments go by name; hint becomes the base's description and status its key. items
 * defaults to an empty list and expanded to false. The default decoration is no padding.
 */
open class TextListItem(
    background: CardTheme = CardTheme.DEFAULT,
    title: String? = null,
    config: ListItemModel? = null,
    val items: List<ListItemModel>? = mutableListOf(),
    subtitle: String? = null,
    infoTextType: InfoTextType = InfoTextType.INFO_TEXT_NONE,
    info: String? = null,
    hint: String? = null,
    footer: String? = null,
    val expanded: Boolean? = false,
    val selectable: Boolean = false,
    padding: DividerPlacement = DividerPlacement.ABOVE_AND_BELOW,
    onItemSelected: ((item: CheckboxListItem) -> Unit?)? = null,
    decorationTraits: Set<DecorationTrait> = setOf(
        decorations.Padding(
            decorations.Padding.Type.NONE
        )
    ),
    status: String? = null,
    /** Picker: the entry shown chosen, the picker dialog's title and what gets the chosen entry's id. */
    var selectedItem: ListItemModel? = null,
    val dialogTitle: String? = null,
    val onChange: ((IdTrait) -> Unit)? = null,
    bindListener: ((v: View, item: BaseItemModel) -> Unit)? = null,
) : StyledListItem(
    background = background,
    title = title,
    item = config,
    subtitle = subtitle,
    infoTextType = infoTextType,
    footer = footer,
    info = info,
    padding = padding,
    onClick = onItemSelected,
    decorationTraits = decorationTraits.toMutableSet(),
    key = status,
    description = hint,
    bindListener = bindListener
)
