/*
 * Draws one tappable menu row as a flat Material button with the small theme shape. Inside, the
 * row shows an optional leading icon or initials circle, a title that fills the free width, an
 * optional notification counter and a trailing arrow. Tapping the button and the labelled
 * semantics click both call model.onItemClicked. The semantics click is only added when
 * model.label is non-null, so unlabelled items keep just the button's own click.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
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
import androidx.compose.ui.unit.dp
import styleguide.atoms.NotificationCounter
import styleguide.atoms.SGAIcon
import styleguide.atoms.renderInitialsCircle
import styleguide.atoms.SGAText
import icon.size.IconSize
import components.NotificationItem
import app.actions.IconProps
import app.actions.InitialsCircleProps
import app.actions.InitialsCircleProps.InitialsCircleSize
import resources.DimenResources
import app.resources.DrawableResources
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import typography.titleTextStyle
import card.shape.backgroundColor
import modifiers.withTag

@Composable
fun SGMenuItem(model: NotificationItem) {
    Button(
        onClick = { model.onItemClicked() },
        modifier = Modifier
            .defaultMinSize(minWidth = 1.dp)
            .withTag(model.tag)
            .semantics(mergeDescendants = true) {
                // Exposes the item's click action under its accessibility label, when one is given
                model.label?.let { label ->
                    onClick(label = label) {
                        // This runs the same callback as the button's onClick, so a tap and the
                        // accessibility action have the same effect. Returning true reports the
                        // action as handled.
                        model.onItemClicked()
                        true
                    }
                }
            },
        elevation = null,
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor()),
        shape = MaterialTheme.shapes.small,
        contentPadding = PaddingValues().modelPadding(model)
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The runtime type of model.icon picks the leading visual. IconProps is forced to
            // SMALL and InitialsCircleProps to DEFAULT, and both get the same trailing spacing.
            // Any other value, including null, draws nothing, so the title starts at the row's
            // start.
            when(val icon = model.icon) {
                is IconProps -> SGAIcon(props = icon.copy(iconSize = IconSize.SMALL), modifier = Modifier.padding(end = dimensionResource(DimenResources.menuIconSpacing)))
                is InitialsCircleProps -> renderInitialsCircle(icon.copy(size = InitialsCircleSize.DEFAULT), modifier = Modifier.padding(end = dimensionResource(DimenResources.menuIconSpacing)))
                else -> Unit
            }
            // weight(1f) lets the title take all the leftover width, which pushes the counter and
            // arrow to the end.
            SGAText(model.key, modifier = Modifier.weight(1f), style = titleTextStyle())
            // The counter appears only when model.counter is non-null, and it uses the same
            // menuTrailingSpacing as the arrow.
            model.counter?.let {
                NotificationCounter(props = it, modifier = Modifier.padding(start = dimensionResource(DimenResources.menuTrailingSpacing)))
            }
            // The arrow is drawn on every item, whatever the model holds.
            SGAIcon(props = IconProps(resId = DrawableResources.menuItemArrow, iconSize = IconSize.X_SMALL), modifier = Modifier.padding(start = dimensionResource(DimenResources.menuTrailingSpacing)))
        }
    }
}
