/*
 * Describes a detail list item made of a leading icon, title, supporting, label and overline text
 * styles, a vertical alignment and an optional trailing chevron action. Block receives null model,
 * elements and padding.
 */
package components

import app.actions.ActionItem
import app.actions.IconProps
import se.selvelor.android.styleguide.lib.compose.utils.TextContent
import androidx.compose.ui.Alignment

class DetailListItem private constructor(
    val leadingIcon: IconProps?,
    val titleStyle: TextContent,
    val supportingStyle: TextContent?,
    val labelStyle: TextContent?,
    val overlineStyle: TextContent,
    val spacing: Alignment.Vertical,
    val trailingIcon: ActionItem.ChevronAction? = null
) : Block(null, null, null)
