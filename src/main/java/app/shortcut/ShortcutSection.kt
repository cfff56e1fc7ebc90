/*
 * List item model whose type constant reuses SgaSuperHeadingProps.DEFAULT_MASK; its content can be
 * set only from inside this class.
 */
package app.shortcut

import app.actions.SgaSuperHeadingProps
import app.items.BaseItemModel

class ShortcutSection : BaseItemModel() {
    companion object {
        @JvmField
        val ITEM_TYPE = SgaSuperHeadingProps.DEFAULT_MASK
    }

    var content: SgaSuperHeadingProps? = null
        private set
}
