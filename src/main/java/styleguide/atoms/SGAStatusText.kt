/*
 * Draws a small status dot followed by a caption-style subtitle. The dot is statusIcon at a custom
 * 8 by 8 size, colored through props.iconRes. The subtitle runs to at most three lines and ends in
 * an ellipsis. The dot is described by props.title. The subtitle is described by
 * props.contentDescription, then the subtitle, then an empty string when both are null.
 */
package styleguide.atoms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.actions.IconProps
import app.actions.SgaPlaceholderProps
import app.resources.DrawableResources
import se.selvelor.android.styleguide.lib.view.atoms.SGAIconView
import typography.SgaTypography

@Composable
fun StatusText(props: SgaPlaceholderProps) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SGAIcon(
            IconProps(
                DrawableResources.statusIcon,
                props.iconRes,
                contentDescription = props.title,
                customSize = SGAIconView.CustomSize(8, 8),
            ),
            Modifier.padding(
                end = 4.dp,
            ),
        )

        // The modifier is remembered per props, so the description is recomputed only when props
        // changes.
        val semanticsModifier = remember(props) {
            Modifier.semantics {
                contentDescription = props.contentDescription ?: props.subtitle.orEmpty()
            }
        }

        SGAText(
            text = props.subtitle,
            modifier = semanticsModifier,
            style = SgaTypography.captionStyle,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
