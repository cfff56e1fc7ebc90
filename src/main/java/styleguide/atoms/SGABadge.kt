/*
 * Draws a text label on a rounded Surface, taking the background colour resource and the text
 * colour from the badge style in the props. The corner radius and padding come from dimension
 * resources.
 */
package styleguide.atoms

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.actions.BadgeProps
import styleguide.R
import typography.badgeTextStyle

@Composable
fun SGABadge(props: BadgeProps, modifier: Modifier = Modifier) {
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(dimensionResource(R.dimen.badge_corner_radius)),
            color = colorResource(props.style.background)
        ) {
            // Horizontal padding goes on start and end and vertical padding on top and bottom, so
            // the label sits evenly inside the rounded shape.
            SGAText(
                text = props.text,
                color = props.style.foreground,
                style = badgeTextStyle(),
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.badge_padding_horizontal),
                    top = dimensionResource(R.dimen.badge_padding_vertical),
                    end = dimensionResource(R.dimen.badge_padding_horizontal),
                    bottom = dimensionResource(R.dimen.badge_padding_vertical)
                ).semantics {
                    // A null or empty description is skipped, so the semantics block then leaves
                    // the text node without a description.
                    if (!props.contentDescription.isNullOrEmpty()) {
                        contentDescription = props.contentDescription
                    }
                },
            )
    }
}
