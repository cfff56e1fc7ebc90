/*
 * Renders a document link as a flat, borderless button whose full-width row shows the model's key
 * as a title, with a small document icon at the far end. Tapping the button, or triggering its
 * accessibility click action, calls model.onItemClicked. Colors, shape and inner padding come from
 * shared theme helpers and the model, and merged semantics make the title and icon read as a
 * single node.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import app.actions.IconProps
import resources.DimenResources
import app.resources.DrawableResources
import card.shape.backgroundColor
import modifiers.withTag
import components.DocumentLink
import icon.size.IconSize
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGAText
import typography.documentTitleStyle

@Composable
fun document(model: DocumentLink) {
    val colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor())
    val shape = MaterialTheme.shapes.small
    // Inner padding comes from modelPadding applied to the model, starting from all-zero
    // PaddingValues.
    val contentPadding = PaddingValues().modelPadding(model)
    Button(
        onClick = { model.onItemClicked() },
        modifier = Modifier
            .withTag(model.tag)
            .semantics(mergeDescendants = true) {
                // The click action gets the subtitle as its label only when a subtitle is
                // non-null; returning true reports the action as handled.
                model.subtitle?.let {
                    onClick(label = it) {
                        model.onItemClicked()
                        true
                    }
                }
            },
        elevation = null,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the title all the width left after the icon, so a long key narrows
            // the text instead of pushing the icon out of the row.
            SGAText(
                text = model.key,
                modifier = Modifier.weight(1f),
                style = documentTitleStyle()
            )
            // The start padding keeps a gap between the title text and the icon.
            SGAIcon(
                modifier = Modifier.padding(
                    start = dimensionResource(DimenResources.iconStartPadding)
                ),
                props = IconProps(
                    iconSize = IconSize.X_SMALL,
                    resId = DrawableResources.documentIcon,
                )
            )
        }
    }
}
