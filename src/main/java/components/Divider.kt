/*
 * A Block that passes nulls to its parent, and whose orientation, label, icon, separator style and
 * extras are all fixed at null.
 */
package components

import app.actions.IconProps
import app.ui.element.SeparatorType
import se.selvelor.android.styleguide.lib.compose.utils.TextContent

/**
 * A divider block with an optional label and icon.
 */
class Divider protected constructor() : Block(null, null, null) {

    val orientation: Orientation? = null
    val label: TextContent? = null
    val icon: IconProps? = null

    enum class Orientation {
        HORIZONTAL,
        VERTICAL
    }

    val style: SeparatorType? = null
    val extras: Extras? = null

    /**
     * Extras has no members.
     */
    class Extras {
    }
}
