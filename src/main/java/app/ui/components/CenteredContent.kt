/*
 * Draws an icon, a label and a hint stacked in a full-width column on a transparent surface, all
 * three centered horizontally. The outer padding comes from the model's getPadding() values, and
 * the model tag is attached to the column, so the three children share one padded, tagged
 * container.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import components.CenteredContent
import icon.size.IconSize
import resources.DimenResources
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import androidx.compose.ui.res.colorResource
import resources.ColorResources
import modifiers.withTag
import typography.SgaTextStyles
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGAText

@Composable
public fun CenteredContent(model: CenteredContent) {
    Surface(
        color = colorResource(ColorResources.TRANSPARENT)
    ) {
        // Each of the four sides is copied from the model's padding into the column modifier, and
        // withTag is chained after the padding.
        val padding = model.getPadding()
        Column(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = padding.start,
                    top = padding.top,
                    end = padding.end,
                    bottom = padding.bottom
                ).withTag(model.tag),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The model icon is copied with its size forced to LARGE, whatever size the model
            // holds; when model.item is null, null is passed on instead of a copy.
            SGAIcon(
                model.item?.copy(
                    iconSize = IconSize.LARGE
                ),
                modifier = Modifier.padding(
                    bottom = dimensionResource(
                        DimenResources.iconBottomSpacing
                    )
                )
            )
            // Label and hint are also centered within their own bounds, so wrapped lines stay
            // centered; only the label has spacing below it.
            SGAText(
                text = model.label,
                modifier = Modifier.padding(bottom = dimensionResource(DimenResources.labelBottomSpacing)),
                style = SgaTextStyles.label(),
                textAlign = TextAlign.Center,
            )
            SGAText(
                text = model.hint,
                style = SgaTextStyles.hint(),
                textAlign = TextAlign.Center
            )
        }
    }
}
