/*
 * Draws a compact list row inside a transparent Surface that is padded by modelPadding(model),
 * with an optional heading label in the start slot of ListItemLayout and the item's placeholder in
 * its end slot. Label text goes through renderLabel, which sets the spoken description, and the
 * Surface merges the whole row into one accessibility node.
 */
package app.ui.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import se.selvelor.android.styleguide.lib.compose.utils.ListItemLayout
import se.selvelor.android.styleguide.lib.compose.utils.TextContent
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import components.PlaceholderListItem
import palette.ColorToken
import palette.colorOf
import styleguide.atoms.SGAText

@Composable
private fun renderLabel(text: TextContent, modifier: Modifier) {
    // Descendants are not merged here because the outer Surface in showCompactListItem does the
    // merging for the row.
    SGAText(text.text, modifier.semantics(mergeDescendants = false) {
        // When contentDescription is null, screen readers announce the visible text instead.
        contentDescription = text.contentDescription ?: text.text
    })
}

@Composable
fun showCompactListItem(model: PlaceholderListItem) {
    
    // Merges the whole item into a single accessibility node
    Surface(modifier = Modifier.modelPadding(model).semantics(mergeDescendants = true) {
    }, color = colorOf(ColorToken.TRANSPARENT)) {
        ListItemLayout(
            startContent = {
                      model.headingStyle?.let { text -> showLabel(text = text, modifier = it) }
            },
            endContent ={
                showValue(value = model.placeholder, modifier = it)
            },
            alignedText = model.style
        )
    }
}

@Composable
fun showLabel(text: TextContent, modifier: Modifier) {
    renderLabel(text, modifier)
}
@Composable
private fun renderValue(value: PlaceholderListItem.Placeholder?, modifier: Modifier) {
    val context = LocalContext.current
}
@Composable
fun showValue(value: PlaceholderListItem.Placeholder?, modifier: Modifier) {
    renderValue(value, modifier)
}
