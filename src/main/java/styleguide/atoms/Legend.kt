/*
 * Legend draws a horizontal row on a subtle surface background. The row holds the legend's icon,
 * forced to extra-small size, and then its text in the legend's own text color. Both items are
 * vertically centred, and the row takes only the space its content needs.
 */
package styleguide.atoms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import app.actions.SGALegendProps as SgaLegendProps
import icon.size.IconSize
import resources.ColorResources
import resources.DimenResources
import styleguide.tokens.TextStyles

@Composable
fun Legend(props: SgaLegendProps, modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, then wrapContentSize so the row is measured at its
    // content size, and the background comes last so it paints only that area.
    val legendModifier = modifier
        .wrapContentSize()
        .background(colorResource(id = ColorResources.surfaceSubtle))
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = legendModifier
    ) {
        val icon = props.icon
        // A null icon passes null props straight through. A non-null icon is copied so that
        // whatever iconSize the caller set is replaced with X_SMALL while its other fields are
        // kept.
        SGAIcon(
            props = icon?.copy(iconSize = IconSize.X_SMALL),
            modifier = Modifier.padding(end = dimensionResource(id = DimenResources.legendIconSpacing))
        )
        // Text that runs past three lines is cut off with an ellipsis, so a long legend cannot
        // grow taller than three lines of small text.
        SGAText(
            text = props.text,
            color = props.textColor.colorRes,
            style = TextStyles.smallText(),
            maxLines = 3,
            overflow = TextOverflow.Ellipsis
        )
    }
}
