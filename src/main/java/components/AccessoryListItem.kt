/*
 * Describes a list item made of a leading icon, headline, body and caption text styles, a vertical
 * alignment and an optional trailing action. The private constructor means only code inside the
 * class can create one, and it hands Block a null model, elements and padding.
 */
package components

import app.items.InputField.Accessory
import app.actions.ActionItem
import app.actions.IconProps
import se.selvelor.android.styleguide.lib.compose.utils.TextContent
import androidx.compose.ui.Alignment

class AccessoryListItem private constructor(
    val leading: IconProps?,
    val headlineStyle: TextContent,
    val bodyStyle: TextContent?,
    val captionStyle: TextContent?,
    val spacing: Alignment.Vertical,
    val trailing: ActionItem? = null
) : Block(null, null, null) {

    // Never set, so no value is stored for it
    val accessory: Accessory?
        get() = null
}
