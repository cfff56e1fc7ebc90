/*
 * Open list item model for a header, visible by default, with optional text.
 */
package app.shortcut

import app.items.BaseItemModel

open class ShortcutHeader(val visible: Boolean = true, val text: String? = null) :
    BaseItemModel()
