/*
 * Describes a list item that holds an optional text style and heading style, with null model,
 * elements and padding passed to Block. Only code inside the class can create one.
 */
package components

import se.selvelor.android.styleguide.lib.compose.utils.ListItemText
import se.selvelor.android.styleguide.lib.compose.utils.TextContent
import spacing.SpaceSize

class PlaceholderListItem private constructor(
    val style: ListItemText?,
    val headingStyle: TextContent?
) : Block(null, null, null) {

    // Never set, so no value is stored for it
    val placeholder: Placeholder?
        get() = null

    companion object {
        /**
         * Vertical padding with SpaceSize.NONE, visible only inside this class.
         */
        private val DEFAULT_PADDING: Padding = Padding.VerticalPadding(SpaceSize.NONE)
    }

    class Placeholder
}
