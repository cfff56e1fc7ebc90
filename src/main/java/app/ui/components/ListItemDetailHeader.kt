/*
 * Builds a two-line header for a list item inside ListItemContainer: a small label from titleStyle
 * stacked above a heading from subtitleStyle, with an X2_SMALL space between them. Each line has
 * its own private renderer, which fixes the color and text style. Each renderer also sets the
 * accessibility description and falls back to the text itself when none is given.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import se.selvelor.android.styleguide.lib.compose.utils.ListItemContainer
import se.selvelor.android.styleguide.lib.compose.utils.TextContent
import components.SubtitleListItem
import spacing.SpaceSize
import typography.headingTextStyle
import typography.smallTextStyle
import resources.ColorResources
import styleguide.atoms.Space
import styleguide.atoms.SGAText

@Composable
private fun renderHeading(text: TextContent) {
    SGAText(text.text, modifier = Modifier
        .semantics(mergeDescendants = false) {
            contentDescription = text.contentDescription ?: text.text
        },
        color = ColorResources.headingColor,
        style = headingTextStyle())
}

@Composable
private fun renderHeaderLabel(text: TextContent) {
    SGAText(text.text, modifier = Modifier.semantics(mergeDescendants = false) {
        contentDescription = text.contentDescription ?: text.text
    },
        color = ColorResources.labelColor,
        style = smallTextStyle())
}

@Composable
fun showHeader(model: SubtitleListItem) {
    ListItemContainer({
        Row {
            // A weight of 1f lets the column take all the width the Row leaves over.
            Column(modifier = Modifier.weight(1f)) {
                // titleStyle goes to the small label renderer and subtitleStyle goes to the
                // heading renderer. The order of these calls sets which text appears and is read
                // first.
                showHeaderLabel(text = model.titleStyle)
                Space(size = SpaceSize.X2_SMALL)
                showHeading(text = model.subtitleStyle)
            }
        }
    })
}

@Composable
fun showHeading(text: TextContent){
    renderHeading(text)
}

@Composable
fun showHeaderLabel(text: TextContent) {
    renderHeaderLabel(text)
}
