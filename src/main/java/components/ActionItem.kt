/*
 * A Block whose content, click handler and icon are all fixed at null.
 */
package components

import app.actions.IconProps
import se.selvelor.android.styleguide.lib.compose.utils.TextContent

class ActionItem protected constructor() : Block(null, null, null) {

    val content: TextContent? = null
    val onClick: (() -> Unit)? = null

    val icon: IconProps? = null
}
