/*
 * Renders a Tile as a list item containing one start-aligned, vertically centred text in the
 * standard text colour.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import components.Tile
import resources.ColorResources
import styleguide.atoms.SGAText
import se.selvelor.android.styleguide.lib.compose.utils.ListItemContainer

@Composable
fun SGListItemEmptyState(model: Tile) {
    ListItemContainer(
        content = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SGAText(
                    text = model.content?.text,
                    modifier = Modifier.semantics {
                        // Screen readers get the explicit content description when one is set, and
                        // otherwise the visible text. A null content gives an empty description.
                        // For example, text "None" with no description is read as "None".
                        contentDescription =
                            model.content?.contentDescription ?: model.content?.text.orEmpty()
                    },
                    color = ColorResources.textColor

                )
            }
        }
    )
}
