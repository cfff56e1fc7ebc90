/*
 * Renders an external-link row made of a leading icon, a key text that can be underlined line by
 * line, a secondary text and a trailing external-link icon. SGExternalLink wraps SGAExternalLink
 * in a Material button. It maps a block model's key, url and link target into ExternalLinkProps,
 * and it sends both the button click and the accessibility click to the model's callback.
 * SGAExternalLink passes StackingLayout the key text and the trailing icon as separate elements,
 * plus content that receives a boolean controlling how the text column is sized. CreateKey draws
 * its underline from line data captured during text layout, so drawing relies on layout having run
 * first.
 */
package app.ui.components

import androidx.annotation.ColorRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.actions.ExternalLinkProps
import app.actions.IconProps
import app.actions.IconSource
import resources.ColorResources
import resources.DimenResources
import app.resources.DrawableResources
import res.NumpadStrings
import app.support.buttonBackgroundColor
import app.support.componentId
import typography.additionalTextStyle
import typography.linkTextStyle
import components.ExternalLinkBlock
import icon.size.IconSize
import se.selvelor.android.styleguide.lib.compose.utils.StackingLayout
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGAText

/**
 * Shows the external-link glyph at extra-small size, passing the given tint, including null,
 * straight into IconProps.
 */
@Composable
private fun CreateExternalLinkIcon(
    modifier: Modifier = Modifier,
    tintColorRes: Int? = null
) {
    SGAIcon(
        IconProps(
            DrawableResources.ic_external_link,
            tintColorRes,
            iconSize = IconSize.X_SMALL
        ),
        modifier = modifier
    )
}

/**
 * Draws link text and can underline each laid-out line separately, so wrapped text gets underlines
 * that stop at each line's right edge instead of spanning the full width.
 */
@Composable
private fun CreateKey(
    text: String,
    @ColorRes colorRes: Int = ColorResources.link_text,
    underline: Boolean = false
) {
    val color = colorResource(colorRes)
    // Remembered across recompositions, this list holds one right-edge x value per line;
    // onTextLayout fills it and the draw pass reads it.
    val lineEnds = remember { mutableListOf<Float>() }
    var lineCount = 1
    val textStyle = linkTextStyle()
    SGAText(
        text,
        modifier = Modifier
            .padding(bottom = 2.dp)
            .drawWithContent {
                drawContent()
                // Draws one underline per laid-out line, ending where that line's text ends
                if (underline) {
                    val strokeWidth = 1.dp.toPx()
                    // The height is split evenly per line. For example, a 60px height with 3 lines
                    // gives 20px segments, so the underlines sit at 20, 40 and 60px, each minus
                    // 3dp.
                    val segmentHeight = size.height / lineCount
                    for (i in 1..lineCount) {
                        val y = (segmentHeight * i) - 3.dp.toPx()
                        drawLine(
                            color = color, start = Offset(x = 0f, y = y),
                            end = Offset(x = lineEnds[i - 1], y = y), strokeWidth = strokeWidth
                        )
                    }
                }
            },
        color = colorRes,
        style = textStyle,
        onTextLayout = { textLayoutResult ->
            if (underline) {
                // Layout runs before drawing, so the count and edges recorded here are what
                // drawWithContent reads; when underline is false nothing is recorded and the draw
                // block skips the loop.
                lineCount = textLayoutResult.lineCount
                // Cleared first so that a re-layout with fewer lines leaves no edges from the
                // previous layout behind.
                lineEnds.clear()
                (0 until lineCount).forEach {
                    lineEnds.add(textLayoutResult.getLineRight(it))
                }
            }
        }
    )
}

/**
 * Builds the full link row from props; the row is clickable only when onItemClicked is non-null,
 * and otherwise the caller's modifier is used as is.
 */
@Composable
fun SGAExternalLink(props: ExternalLinkProps, modifier: Modifier = Modifier) {
    val linkModifier = if(props.onItemClicked != null) modifier.clickable { props.onItemClicked.invoke() } else modifier
    Row(modifier = linkModifier, verticalAlignment = Alignment.CenterVertically) {
        // Drawable icons get LARGE size and any other icon source gets SMALL; the icon props are
        // copied with the link's icon color as the tint.
        val useBiggerIcon = props.icon?.iconGraphic is IconSource.DrawableIcon
        SGAIcon(
            props = props.icon?.copy(
                tintColorRes = props.iconColor,
                iconSize = if(useBiggerIcon) IconSize.LARGE else IconSize.SMALL
            ),
            modifier = Modifier.padding(end = dimensionResource(DimenResources.icon_spacing)))

        StackingLayout(element1 = {
            CreateKey(props.key, props.textColor, props.underline)
        }, element2 = {
            CreateExternalLinkIcon(modifier = Modifier.padding(start = dimensionResource(DimenResources.icon_spacing)), tintColorRes = props.iconColor)
        }, content = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(
                    modifier = if (!it && !props.showExternalLinkIconAtEnd) {
                        Modifier
                    } else {
                        Modifier.weight(1f)
                    },
                    horizontalAlignment = Alignment.Start
                ) {

                    CreateKey(props.key, props.textColor, props.underline)
                    SGAText(
                        text = props.additionalText,
                        color = props.textColor,
                        style = additionalTextStyle()
                    )
                }

                // No trailing icon is shown for an empty key, and end-pinned placement uses the
                // end spacing instead of the normal icon spacing.
                if(props.key.isNotEmpty()) {
                    val iconPadding = if (props.showExternalLinkIconAtEnd) {
                        dimensionResource(DimenResources.icon_end_spacing)
                    } else {
                        dimensionResource(DimenResources.icon_spacing)
                    }
                    CreateExternalLinkIcon(
                        modifier = Modifier.padding(start = iconPadding),
                        tintColorRes = props.iconColor
                    )
                }
            }
        })
    }
}

@Composable
fun SGExternalLink(model: ExternalLinkBlock) {
    // Falls back to the generic localized label when the model has none.
    val contentDescription = model.label ?: stringResource(NumpadStrings.external_link_label)
    val backgroundColor = buttonBackgroundColor()
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor
    )
    val padding = PaddingValues().modelPadding(model)
    Button(
        onClick = { model.onItemClicked.invoke() },
        modifier = Modifier.componentId(model.tag).semantics(mergeDescendants = true) {
            onClick(label = contentDescription) {
                model.onItemClicked.invoke()
                true
            }
        },
        elevation = null,
        shape = MaterialTheme.shapes.small,
        colors = buttonColors,
        contentPadding = padding
    ) {
        // The model's url becomes the secondary text and its linkTarget becomes the leading icon.
        SGAExternalLink(
            props = ExternalLinkProps(
                key = model.key,
                additionalText = model.url,
                icon = model.linkTarget
            )
        )
    }
}
