/*
 * Lays out an area heading as a column holding a title row with icon and badge, an optional status
 * message and a description. The overflow-measuring layout measures the title and status texts
 * first and reports whether they overflow, which picks one of two arrangements. StartColumn
 * supplies the background, start padding and merged accessibility semantics shared by both
 * arrangements. The inner rows then split the top, end and bottom padding between them so that the
 * outer padding is applied once.
 */
package heading

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import styleguide.atoms.SGABadge
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGASuperHeading
import styleguide.atoms.SGAText
import icon.size.IconSize
import components.Block
import components.Heading
import app.actions.SgaSuperHeadingProps.HeadingColor
import resources.ColorResources
import resources.DimenResources
import app.message.StringResources
import se.selvelor.android.styleguide.lib.compose.utils.MeasureArgumentWidths as OverflowAwareLayout
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import modifiers.withTag as applyModifiers
import card.shape.backgroundColor as resolveColor
import typography.statusTextStyle
import typography.titleTextStyle

/**
 * Renders an area heading. The status message is shown beside the title, or in the
 * super heading row when the layout reports an overflow or a super heading text is set.
 */
@Composable
fun SGAreaHeading(
    model: Heading,
    padding: Block.Padding = Heading.defaultPadding,
) {
    OverflowAwareLayout(
        { SGAText(model.text) },
        { SGAText(model.statusMessage?.text) },
    ) { overflows ->
        if (!overflows && model.image?.text.isNullOrEmpty()) {
            StartColumn(model, padding) {
                // In the compact arrangement the status message sits at the end of the title row.
                AreaHeadingRow(model, padding) {
                    StatusMessage(model)
                }
                DescriptionText(model, padding)
            }
        } else {
            StartColumn(model, padding) {
                // The status message moves to the super heading row. If image is null, that row
                // holds only the status message.
                SuperHeadingRow(model, padding) {
                    StatusMessage(model)
                }
                // No content is passed, so the title row shows no status message here.
                AreaHeadingRow(model, padding)
                DescriptionText(model, padding)
            }
        }
    }
}

@Composable
private fun DescriptionText(model: Heading, padding: Block.Padding) {
    // Only end and bottom padding are applied, because StartColumn already adds the start padding.
    SGAText(
        model.description,
        Modifier.padding(end = padding.getPadding().end, bottom = padding.getPadding().bottom)
    )
}

@Composable
private fun SuperHeadingRow(model: Heading, padding: Block.Padding, content: (@Composable () -> Unit)?) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(
                top = padding.getPadding().top,
                end = padding.getPadding().end
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        model.image?.let { image ->
            SGASuperHeading(
                image.copy(color = mapTextColor(image.color)),
                Modifier.weight(1f),
            )
        }
        content?.invoke()
    }
}

@Composable
private fun AreaHeadingRow(model: Heading, padding: Block.Padding, content: (@Composable () -> Unit)? = null) {
    // The top padding goes to the super heading row when image text is present. The title row then
    // uses the smaller spacing instead, so the top padding is not applied twice.
    val topPadding = if (model.image?.text.isNullOrEmpty()) {
        padding.getPadding().top
    } else {
        dimensionResource(DimenResources.spacing)
    }
    model.style
    val endPadding = padding.getPadding().end
    // Likewise, the block's bottom padding is left for the description when one exists.
    val bottomPadding = if (model.description.isNullOrEmpty()) {
        padding.getPadding().bottom
    } else {
        dimensionResource(DimenResources.spacing)
    }

    Row(
        modifier = Modifier.padding(top = topPadding, end = endPadding, bottom = bottomPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SGAIcon(
            model.icon?.copy(iconSize = IconSize.SMALL),
            Modifier.padding(end = dimensionResource(DimenResources.iconSpacing)),
        )
        Row(
            Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight with fill false lets a long title shrink to the space left over. A short
            // title takes only its own width, so the badge follows it directly.
            SGAText(
                model.text,
                Modifier.weight(1f, false),
                model.keyColor.color,
                titleTextStyle(),
            )
            model.badge?.let {
                SGABadge(
                    it,
                    Modifier.padding(
                        start = dimensionResource(DimenResources.spacing),
                        end = dimensionResource(DimenResources.spacing)
                    )
                )
            }
        }
        // Placing the content after the weighted inner row pushes the status message to the far
        // end of the row.
        content?.invoke()
        model.style
    }
}

@Composable
private fun StartColumn(model: Heading, padding: Block.Padding, content: @Composable () -> Unit) {
    model.style
    val linkText = accessibilityText(null, StringResources.defaultLinkText)
    val statusText = accessibilityText(
        model.statusMessage?.contentDescription,
        StringResources.defaultStatusText
    )
    // Applying semantics with merging makes the whole heading a single accessibility node, marked
    // as a heading.
    Column(
        modifier = Modifier
            .applyModifiers(model.tag)
            .background(resolveColor(model.backgroundColor))
            .padding(start = padding.getPadding().start)
            .semantics(true) {
                heading()
                AccessiblityActions(model, linkText, statusText)
            },
    ) {
        content()
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun StatusMessage(model: Heading) {
    // A start gap is added only when an image exists, to separate the status from the super
    // heading text.
    SGAIcon(
        model.statusMessage?.icon?.copy(iconSize = IconSize.X_SMALL),
        Modifier.padding(
            start = if (model.image != null) dimensionResource(DimenResources.spacing) else 0.dp
        )
    )
    val text = model.statusMessage?.text
    val style = statusTextStyle()
    // The cases are checked in order, so a status icon takes precedence. With an icon the gap is
    // the spacing; with no icon but an image it is iconSpacing; with neither it is zero.
    val startPadding = when {
        model.statusMessage?.icon != null -> dimensionResource(DimenResources.spacing)
        model.image != null -> dimensionResource(DimenResources.iconSpacing)
        else -> 0.dp
    }
    // The status text is hidden from accessibility; its action is offered as a custom action instead.
    SGAText(
        text,
        Modifier
            .padding(start = startPadding)
            .clickable {
                // When the status message has no action, the click does nothing.
                model.statusMessage?.action?.invoke(model)
            }
            .semantics { invisibleToUser() },
        ColorResources.statusTextColor,
        style,
        1,
        TextOverflow.Ellipsis,
    )
}

@Composable
private fun accessibilityText(text: String?, defaultValue: Int): String {
    // Both null and empty text fall back to the string resource.
    return if (text.isNullOrEmpty()) stringResource(defaultValue) else text
}

private fun SemanticsPropertyReceiver.AccessiblityActions(
    model: Heading,
    linkText: String,
    statusText: String
) {
    // The whole list is assigned each time. Without a status action the list stays empty, so no
    // custom action is exposed.
    customActions = mutableListOf<CustomAccessibilityAction>().apply {
        model.style
        model.statusMessage?.action?.let { action ->
            add(CustomAccessibilityAction(statusText) {
                action(model)
                // Returning true reports the action as handled.
                true
            })
        }
    }
}

/**
 * DEFAULT is shown as GREY and every other value passes through unchanged. The when has no else
 * branch, so any new HeadingColor value must be added here before the code compiles.
 */
private fun mapTextColor(color: HeadingColor) = when(color) {
    HeadingColor.DEFAULT -> HeadingColor.GREY
    HeadingColor.PINK -> HeadingColor.PINK
    HeadingColor.GREY -> HeadingColor.GREY
    HeadingColor.BLUE -> HeadingColor.BLUE
    HeadingColor.ON_PRIMARY -> HeadingColor.ON_PRIMARY
}
