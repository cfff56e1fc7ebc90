package view.model

import app.items.BaseItemModel
import app.rows.RowItem

/**
 * A model that contains items represented as rows.
 */
class ItemListModel(items: MutableList<RowItem>): BaseItemModel() {
    /**
     * Callers can change the list contents but cannot replace the list.
     */
    var items: MutableList<RowItem> = items
        private set
}
