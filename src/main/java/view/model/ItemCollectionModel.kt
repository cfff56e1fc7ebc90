package view.model

import app.items.BaseItemModel
import app.rows.RowItem

/**
 * A model that contains items representable as rows.
 */
class ItemCollectionModel(items: MutableList<RowItem> = mutableListOf()): BaseItemModel() {
    /**
     * Defaults to an empty list. Outside code can edit it but not reassign it.
     */
    var items: MutableList<RowItem> = items
        private set
}
