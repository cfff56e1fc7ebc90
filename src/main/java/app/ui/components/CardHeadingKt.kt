/*
 * Renders a card heading as a column holding an optional greyed super heading row and a heading
 * row whose text is followed by an inline badge. The badge size is not known in advance, so
 * MeasureComposeForContent measures the badge first and hands its pixel size to the text builder,
 * which reserves a matching inline placeholder. The whole column is merged into one accessibility
 * node marked as a heading. Paddings come from the block's padding through getPadding, applied per
 * edge by each row.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.sp
import components.CardHeadingBlock
import card.shape.backgroundColor
import modifiers.withTag
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import styleguide.R
import styleguide.atoms.SGABadge
import styleguide.atoms.SGASuperHeading
import styleguide.atoms.SGATextWithInlineStyles
import typography.headingTextStyle
import kotlin.math.max

@Composable
fun SGCardHeading(model: CardHeadingBlock) {
    model.getOptions()
    // This passes null, so the description always comes from the card_heading_description
    // resource.
    val description = accessibilityText(null, R.string.card_heading_description)
    // Only the start padding is applied here; top, end and bottom are applied by the inner rows,
    // so each row can pick its own top spacing.
    Column(
        modifier = Modifier
            .withTag(model.tag)
            .background(backgroundColor())
            .padding(start = model.padding.getPadding().start)
            .semantics(mergeDescendants = true) {
                heading()
                addSemantics(model, description)
            }
    ) {
        SuperHeadingRow(model)
        CardHeadingRow(model)
    }
}

@Composable
private fun SuperHeadingRow(heading: CardHeadingBlock) {
    // When greyedTitle is null, no row is emitted and no top padding from this row is added.
    heading.greyedTitle?.let { superHeading ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = heading.padding.getPadding().top,
                    end = heading.padding.getPadding().end
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight of 1 lets the super heading take all width left in the row after its end
            // padding.
            SGASuperHeading(superHeading, Modifier.weight(1f))
        }
    }
}

@Composable
private fun CardHeadingRow(heading: CardHeadingBlock) {
    // A label above the heading uses a fixed spacing instead of the block's top padding
    val topPadding = if (!heading.title?.text.isNullOrEmpty()) {
        dimensionResource(R.dimen.card_heading_top_spacing)
    } else {
        heading.padding.getPadding().top
    }
    heading.getOptions()
    val endPadding = heading.padding.getPadding().end
    Row(
        modifier = Modifier.padding(
            top = topPadding,
            end = endPadding,
            bottom = heading.padding.getPadding().bottom
        ),
        verticalAlignment = Alignment.Top
    ) {
        // The weighted inner row fills the width left over by anything else placed in the outer
        // row.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CreateHeadingText(heading)
        }
        heading.getOptions()
    }
}

@Composable
private fun CreateHeadingText(heading: CardHeadingBlock) {
    // If style is null, no badge is composed, the measured size is 0 by 0, and the placeholder
    // takes no space.
    MeasureComposeForContent(
        contentToCalculate = {
            heading.style?.let { SGABadge(it) }
        },
        content = { calculatedContent, size ->
            // The measured badge is placed inline right after the heading text
            val text = buildAnnotatedString {
                // The trailing space keeps the badge from touching the last word of the heading.
                append(String.format("%s ", heading.key))
                appendInlineContent("annotated_string_id")
            }
            val inlineContent = mapOf(
                "annotated_string_id" to InlineTextContent(
                    Placeholder(
                        LocalDensity.current.run { size.width.toSp() },
                        LocalDensity.current.run { size.height.toSp() },
                        PlaceholderVerticalAlign.Center
                    )
                ) {
                    calculatedContent()
                }
            )
            SGATextWithInlineStyles(
                text,
                colorRes = R.color.card_heading_text,
                style = headingTextStyle(),
                inlineContent = inlineContent,
                lineHeight = 22.sp
            )
        }
    )
}

/**
 * Composes the measuring content in slot 0 and the real content in slot 1. The same composable is
 * passed on so the measured content can be drawn again inside the final layout.
 */
@Composable
fun MeasureComposeForContent(
    contentToCalculate: @Composable () -> Unit,
    content: @Composable (calculatedContent: @Composable () -> Unit, size: Size) -> Unit
) {
    SubcomposeLayout { constraints ->
        var contentWidth = 0f
        var contentHeight = 0f
        // Each measurable gets the parent's constraints unchanged.
        val measured = subcompose(0, contentToCalculate).map { it.measure(constraints) }
        measured.forEach {
            contentWidth += it.width
            // Widths are summed while the height is overwritten, so badges 40 and 20 wide with
            // heights 16 and 18 give a size of 60 by 18.
            contentHeight = it.height.toFloat()
        }
        val placeables = subcompose(1) {
            content(contentToCalculate, Size(contentWidth, contentHeight))
        }.map { it.measure(constraints) }
        // The layout is as large as the largest measured child in each direction, starting from
        // zero when nothing was emitted.
        var layoutSize = IntSize.Zero
        placeables.forEach {
            layoutSize = IntSize(max(layoutSize.width, it.width), max(layoutSize.height, it.height))
        }
        layout(layoutSize.width, layoutSize.height) {
            // Every child is placed at the top-left corner, overlapping the others.
            placeables.forEach { it.placeRelative(0, 0) }
        }
    }
}

@Composable
private fun accessibilityText(text: String?, fallbackRes: Int): String {
    // Both null and empty text select the fallback resource.
    return if (text.isNullOrEmpty()) stringResource(fallbackRes) else text
}

/**
 * The action list starts empty and is assigned as the node's custom actions.
 */
private fun SemanticsPropertyReceiver.addSemantics(heading: CardHeadingBlock, text: String) {
    val actions = ArrayList<CustomAccessibilityAction>()
    heading.getOptions()
    customActions = actions
}
