package view.model

import decorations.Decorations
import app.jalvavex.JalvaVexData
import app.items.BaseItemModel

/**
 * Model used to represent a check-able item.
 * Show up as a row with a checkbox or radiobutton.
 */
class CheckableItemModel(val primaryText: String? = null, val secondaryText: String? = null, checked: Boolean? = false, val hint: String? = null): BaseItemModel(decorationTraits = mutableSetOf(Decorations.defaultTrait(), JalvaVexData(false))) {
    /**
     * Nullable, so null is a third state beside checked and unchecked. Only this class can
     * reassign it.
     */
    var checked: Boolean? = checked
        private set
}
