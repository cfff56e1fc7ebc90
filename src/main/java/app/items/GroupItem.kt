/*
 * Adds a header, child items and a title formatter, each null, to a styled list item.
 */
package app.items

import components.CheckboxListItem

open class GroupItem : StyledListItem() {
    val header: String? = null
    val children: List<BaseItemModel>? = null
    val titleFormatter: ((items: List<CheckboxListItem>) -> String?)? = null
}
