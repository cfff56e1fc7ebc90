/*
 * Renders an ActionItem as a list item with an optional leading visual, one text, and a trailing
 * chevron that calls the model's onClick. The row is clipped to the model's card shape. It sits on
 * a transparent background built from the model's elements.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.actions.ActionItem as ListItemAction
import card.shape.cardShape
import components.ActionItem
import spacing.SpaceSize
import se.selvelor.android.styleguide.lib.compose.utils.ListItemBackground
import se.selvelor.android.styleguide.lib.compose.utils.ListItemContainer
import se.selvelor.android.styleguide.lib.compose.utils.SupportingVisual
import styleguide.atoms.Orientation
import styleguide.atoms.Space
import styleguide.atoms.SGAText

@Composable
fun SGListItemSingleSecondary(model: ActionItem) {
    ListItemContainer(
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .cardShape(model.shape),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon and its small horizontal spacer are added together, so without an icon
                // the text starts flush at the row start.
                model.icon?.let {
                    SupportingVisual(it)
                    Space(SpaceSize.SMALL, Orientation.HORIZONTAL)
                }
                val text = model.content?.text
                SGAText(
                    text = text,
                    modifier = Modifier.semantics {
                        // Falls back to the visible text, or to an empty string when content is
                        // null.
                        contentDescription = model.content?.contentDescription ?: text.orEmpty()
                    }
                )

            }

        },
        action = ListItemAction.ChevronAction { model.onClick?.invoke() },
        background = ListItemBackground.Transparent(model.elements)
    )
}
