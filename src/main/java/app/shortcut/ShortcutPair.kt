/*
 * List item model holding up to two shortcuts and a mutable selected flag.
 */
package app.shortcut

import app.items.BaseItemModel

class ShortcutPair(
    val first: AccountShortcut?,
    val second: AccountShortcut?,
    var selected: Boolean = false
) : BaseItemModel()
