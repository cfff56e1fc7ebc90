/*
 * Draws a card holding a rounded bar filled from the model's gradient color, with an optional row
 * of labels beneath it. SGBarMeter applies the card style, background and model padding, records
 * the measured width in state, then stacks the bar and the labels in a column. The label row shows
 * only when there is a label or a value or total flagged to show. Its two inner groups hide their
 * own semantics, so a screen reader hears one sentence built from the segment instead of each
 * text.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import components.BarMeter
import java.util.Locale
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding as modelPaddingModifier
import styleguide.R
import styleguide.atoms.SGAText
import card.shape.backgroundColor
import card.applyCardStyle as withAttributes
import typography.SgaTextStyles.labelTextStyle
import typography.defaultTextStyle as valueTextStyle

@Composable
public fun SGBarMeter(model: BarMeter) {
    val density = LocalDensity.current
    // Holds the latest measured max width; it stays 0.dp until BoxWithConstraints first measures.
    var barWidth by remember { mutableStateOf(0.dp) }
    var labelWidth by remember { mutableStateOf(0.dp) }
    // Returns 0.dp whenever the marker position or the segment total is null; on the first pass
    // barWidth is still 0.dp, so the result starts at 0.dp too.
    val colPercent = computeBarWidth(
        outerWidth = barWidth,
        padding = labelWidth,
        barWidth = model.marker?.position,
        totalBars = model.segment?.total,
    )
    BoxWithConstraints(
        modifier = Modifier
            .withAttributes(model.cardStyle)
            .background(color = backgroundColor())
            .modelPaddingModifier(model),
    ) {
        // Writing the measured width into state recomposes readers of barWidth only when the value
        // actually changes.
        barWidth = maxWidth
        Column(
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen.bar_meter_top_padding),
            ),
            horizontalAlignment = Alignment.Start,
        ) {
            renderBarMeter(model.gradient)
            renderLabels(model.segment)
        }
    }
}

@Composable
private fun renderBarMeter(gradient: BarMeter.Gradient?) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.bar_meter_height))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.bar_meter_corner_radius)))
            .background(gradient?.color ?: Color.Unspecified),
    )
}

@Composable
private fun renderLabels(segment: BarMeter.Segment?) {
    if (hasLabels(segment)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = DimenResourcesTop()
                )
                .semantics(mergeDescendants = true) { contentDescription = getLabelsDescription(segment) },
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(
                modifier = Modifier.clearAndSetSemantics { },
            ) {
                // The left group reads value then label and the right group reads totalLabel then
                // total, so the end padding always falls between the two items of a pair.
                renderLabelValue(segment?.value, segment?.showValue, padding = true)
                renderLabelText(segment?.label)
            }
            Row(
                modifier = Modifier.clearAndSetSemantics { },
            ) {
                renderLabelText(segment?.totalLabel, padding = true)
                renderLabelValue(segment?.total, segment?.showTotal)
            }
        }
    }
}

@Composable
private fun DimenResourcesTop(): Dp = dimensionResource(R.dimen.bar_meter_labels_top_padding)

private fun hasLabels(segment: BarMeter.Segment?): Boolean {
    // A non-empty totalLabel alone does not count, so with no label and both flags false or null
    // the row is skipped.
    val hasLabel = !segment?.label.isNullOrEmpty()
    val hasValue = segment?.showValue == true
    val hasTotal = segment?.showTotal == true
    return hasLabel || hasValue || hasTotal
}

@Composable
private fun renderLabelText(text: String?, padding: Boolean = false) {
    if (!text.isNullOrEmpty()) {
        SGAText(
            text = text,
            color = R.color.bar_meter_label,
            style = labelTextStyle(),
            modifier = Modifier.padding(
                end = if (padding) {
                    dimensionResource(R.dimen.bar_meter_label_spacing)
                } else {
                    0.dp
                },
            ),
        )
    }
}

@Composable
private fun renderLabelValue(value: Int?, visible: Boolean?, padding: Boolean = false) {
    // Grouping follows the device locale, e.g. 12345 shows as "12,345" under US English.
    val decFormat = java.text.NumberFormat.getInstance(Locale.getDefault())
    if (visible == true) {
        // When visible is true but the value is null, an empty text is still laid out.
        val formattedValue: String = value?.let { decFormat.format(it) } ?: ""
        SGAText(
            text = formattedValue,
            color = R.color.bar_meter_label,
            style = valueTextStyle(),
            modifier = Modifier.padding(
                end = if (padding) {
                    dimensionResource(R.dimen.bar_meter_label_spacing)
                } else {
                    0.dp
                },
            ),
        )
    }
}

/**
 * Uses the raw Ints without locale formatting and ignores showValue and showTotal, e.g. value 3,
 * label "km", totalLabel "of", total 10 gives "3 km. of 10".
 */
private fun getLabelsDescription(segment: BarMeter.Segment?): String {
    return StringBuilder().run {
        append(segment?.value ?: "")
        append(' ')
        append(segment?.label ?: "")
        append(". ")
        append(segment?.totalLabel ?: "")
        append(' ')
        append(segment?.total ?: "")
        this
    }.toString()
}

/**
 * Scales the space left after padding by the position-to-total ratio, e.g. outerWidth 300.dp,
 * padding 20.dp, position 3 and total 4 give 280.dp × 0.75 = 210.dp.
 */
private fun computeBarWidth(outerWidth: Dp, padding: Dp, barWidth: Int?, totalBars: Int?): Dp {
    return if (barWidth != null && totalBars != null) {
        ((outerWidth - padding) * (barWidth.toFloat() / totalBars.toFloat()))
    } else {
        0.dp
    }
}
