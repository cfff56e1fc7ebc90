/*
 * Holds a list of checkable options and a selection callback, both null.
 */
package app.items

import view.model.CheckableItemModel

class SelectionItem : BaseItemModel() {
    val options: List<CheckableItemModel>? = null
    val onOptionSelected: ((item: CheckableItemModel) -> Unit?)? = null
}
