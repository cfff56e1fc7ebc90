/*
 * Item model with filter choices, an expanded flag and a theme; all start null and are set only
 * privately.
 */
package app.items

import card.shape.CardTheme
import components.ValueListItem

class FilterItem : BaseItemModel() {
    var choices: List<ValueListItem.ValueEntry>? = null
        private set
    var expanded: Boolean? = null
        private set
    var state: CardTheme? = null
        private set
}
