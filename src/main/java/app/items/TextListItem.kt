package app.items

import android.view.View
import app.items.StyledListItem.DividerPlacement
import app.items.StyledListItem.InfoTextType
import decorations.DecorationTrait
import card.shape.CardTheme
import components.CheckboxListItem

/**
 * Base arguments go positionally, so their order must match StyledListItem's constructor, while
 * bindListener goes by name. items defaults to an empty list and expanded to false. The default
 * decoration is DecorationPadding of kind NONE.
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
    private val footer: String? = null,
    val expanded: Boolean? = false,
    val selectable: Boolean = false,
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
    background,
    title,
    config,
    subtitle,
    infoTextType,
    info,
    hint,
    padding,
    onItemSelected,
    decorationTraits,
    status,
    bindListener = bindListener
)
