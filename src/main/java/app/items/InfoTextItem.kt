/*
 * Styled list item that carries text with a size of 31 columns by 1 row by default and an optional
 * limit.
 */
package app.items

import android.view.View
import app.items.StyledListItem.DividerPlacement
import app.items.StyledListItem.InfoTextType
import card.shape.CardTheme
import components.CheckboxListItem

/**
 * Base arguments go by position, so their order must match StyledListItem's parameter order. limit
 * is private, so only this class can read it.
 */
open class InfoTextItem(
    background: CardTheme = CardTheme.DEFAULT,
    title: String? = null,
    subtitle: String? = null,
    val text: String? = null,
    val columns: Int = 31,
    val rows: Int = 1,
    private val limit: Int? = null,
    listItem: ListItemModel? = null,
    infoTextType: InfoTextType = InfoTextType.INFO_TEXT_NONE,
    info: String? = null,
    hint: String? = null,
    padding: DividerPlacement = DividerPlacement.ABOVE_AND_BELOW,
    onItemSelected: ((item: CheckboxListItem) -> Unit?)? = null,
    bindListener: ((v: View, item: BaseItemModel) -> Unit)? = null,
) : StyledListItem(
    background,
    title,
    listItem,
    subtitle,
    infoTextType,
    info,
    hint,
    padding,
    onItemSelected,
    bindListener = bindListener
) {
    /**
     * An empty companion gives a target for extension functions declared on
     * InfoTextItem.Companion.
     */
    companion object
}
