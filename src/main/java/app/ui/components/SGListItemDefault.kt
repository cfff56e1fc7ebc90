/*
 * Renders one list row from an AccessoryListItem: an optional leading visual, then a vertical
 * stack of up to three text lines, with the item's trailing content passed to ListItemContainer as
 * its action. The public composable lays out the row and hands each text line to a private helper.
 * The label is always drawn, while the description and additional text are skipped when null. Each
 * text line sets its accessibility description to the model's contentDescription, or to the
 * visible text when that is null.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import components.AccessoryListItem
import se.selvelor.android.styleguide.lib.compose.utils.ListItemContainer
import se.selvelor.android.styleguide.lib.compose.utils.TextContent
import se.selvelor.android.styleguide.lib.compose.utils.SupportingVisual
import styleguide.atoms.Orientation
import styleguide.atoms.Space
import styleguide.atoms.SGAText
import resources.ColorResources
import typography.SgaTypography
import spacing.SpaceSize

@Composable
fun SGListItemDefault(model: AccessoryListItem) {
    ListItemContainer(
        content = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = model.spacing
            ) {
                // The small horizontal spacer is inside the let, so no gap is left when there is
                // no leading visual.
                model.leading?.let {
                    SupportingVisual(it)
                    Space(size = SpaceSize.SMALL, orientation = Orientation.HORIZONTAL)
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The call order sets the on-screen order from top to bottom: label, then
                    // description, then additional text.
                    Label(model.headlineStyle)
                    Description(model.bodyStyle)
                    AdditionalText(model.captionStyle)
                }
            }
        },
        action = model.trailing
    )
}

@Composable
private fun AdditionalText(text: TextContent?) {
    if (text == null) return

    // The X2_SMALL spacer is drawn only together with the text, so a null caption adds no empty
    // gap.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Space(size = SpaceSize.X2_SMALL)
        SGAText(
            modifier = Modifier.semantics {
                contentDescription = text.contentDescription ?: text.text
            },
            style = SgaTypography.captionStyle,
            text = text.text,
            color = ColorResources.textColor
        )
    }

}

@Composable
private fun Description(text: TextContent?) {
    if (text == null) return

    // As with the caption, the spacer is emitted only when a description exists, keeping it
    // X2_SMALL below the label.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Space(size = SpaceSize.X2_SMALL)
        SGAText(
            modifier = Modifier.semantics {
                contentDescription = text.contentDescription ?: text.text
            },
            style = SgaTypography.bodyStyle,
            text = text.text,
            color = ColorResources.textColor
        )
    }
}

@Composable
private fun Label(text: TextContent) {
    // No color is passed here, unlike the two optional lines, so the label's color is left to
    // SGAText.
    SGAText(
        modifier = Modifier.semantics {
            contentDescription = text.contentDescription ?: text.text
        },
        style = SgaTypography.labelStyle,
        text = text.text
    )
}
