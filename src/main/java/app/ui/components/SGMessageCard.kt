/*
 * Renders a message card from a Section model: a title row, a divider framed by MEDIUM spacers,
 * then the model's body slot. The outer column applies only the top and bottom padding from
 * resolvePadding. TitleContent and BodyContent each apply the start and end values themselves, so
 * the divider between them is not inset by that padding.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import components.Section
import se.selvelor.android.styleguide.lib.compose.utils.getPadding as resolvePadding
import styleguide.atoms.SGAIcon
import styleguide.atoms.renderInitialsCircle as SGAInitialsCircle
import styleguide.atoms.SGAText
import styleguide.atoms.Space
import styleguide.atoms.Orientation
import app.actions.IconProps
import app.actions.InitialsCircleProps
import spacing.SpaceSize
import typography.titleTextStyle as textStyle
import resources.ColorResources
import card.shape.backgroundColor as contentColor
import card.shape.cardShape

@Composable
private fun TitleContent(model: Section) {
    Row(
        modifier = Modifier.padding(
            start = resolvePadding(model).start,
            end = resolvePadding(model).end
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // IconProps draws an icon and InitialsCircleProps an initials circle; any other value,
        // null included, draws nothing. The X_SMALL spacer after it is still placed, so the text
        // shifts even when there is no icon.
        when (val icon = model.icon) {
            is IconProps -> SGAIcon(props = icon)
            is InitialsCircleProps -> SGAInitialsCircle(props = icon)
            else -> null
        }
        Space(size = SpaceSize.X_SMALL, orientation = Orientation.HORIZONTAL)
        // The weight gives the text column whatever row width is left after the icon and spacer.
        Column(modifier = Modifier.weight(1f)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The optional detail composable sits before the title on the same line; when
                // null, the title starts the row.
                model.detail?.invoke()
                SGAText(
                    text = model.title.text,
                    style = textStyle(),
                    modifier = Modifier.semantics {
                        // Falls back to the visible title text when no separate description is
                        // given, and the subtitle below does the same.
                        contentDescription =
                            model.title.contentDescription ?: model.title.text
                    },
                )
            }
            SGAText(
                text = model.subtitle.text,
                modifier = Modifier.semantics {
                    contentDescription =
                        model.subtitle.contentDescription ?: model.subtitle.text
                }
            )
        }
    }
}

@Composable
private fun BodyContent(model: Section) {
    Column(
        modifier = Modifier
            .padding(
                start = resolvePadding(model).start,
                end = resolvePadding(model).end
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Body is a composable slot, laid out top-start inside the same horizontal padding as the
        // title.
        model.body()
    }
}

@Composable
fun SGMessageCard(model: Section) {
    // The background comes before the padding in the chain, so the color also fills the top and
    // bottom padding. Merging descendants lets accessibility services read the card as one node.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(contentColor())
            .padding(
                top = resolvePadding(model).top,
                bottom = resolvePadding(model).bottom
            )
            .cardShape(model.shape)
            .semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitleContent(model)
        Space(size = SpaceSize.MEDIUM)
        // Only the MEDIUM start indent offsets the divider from the card's start edge.
        Divider(
            color = colorResource(ColorResources.divider),
            startIndent = SpaceSize.MEDIUM.size,
        )
        Space(size = SpaceSize.MEDIUM)
        BodyContent(model)
    }
}
