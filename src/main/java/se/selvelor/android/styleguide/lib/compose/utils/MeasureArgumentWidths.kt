package se.selvelor.android.styleguide.lib.compose.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.util.fastForEach
import androidx.compose.foundation.focusable
import spacing.SpaceSize

/**
 * Row with label on left and value on right. Expects the parent container to be filling it's max width
 * The alignment used is used for the whole rows alignment
 */
@Composable
private fun LabelValueRowText(
    label: @Composable ((Modifier?) -> Unit),
    value: @Composable ((Modifier?) -> Unit),
    labelWidth: Int,
    valueWidth: Int,
    alignment: Alignment.Vertical,
) {
    Row(
        modifier = Modifier.fillMaxWidth().focusable(false),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = alignment,
    ) {
        // Weight makes the label take whatever the value leaves after it is measured.
        label(Modifier.padding(end = SpaceSize.X2_SMALL.size).weight(1f))

        val spacing = SpaceSize.X2_SMALL.size.value.toInt()
        value(
            Modifier.layout { measurable, constraints ->
                // Width given to the value
                val finalMaxWidth = when {
                    // When both the label and the value are wider than half the parent, each gets half
                    labelWidth > constraints.maxWidth / 2 && valueWidth > constraints.maxWidth / 2 -> constraints.maxWidth / 2
                    // When they don't fit side by side, the side that is at most half the parent keeps its width
                    // and the value gets the rest of the space
                    labelWidth + valueWidth > constraints.maxWidth && valueWidth <= constraints.maxWidth / 2 -> {
                        // Example: maxWidth 300, label 200, value 120. The sum of 320 exceeds 300,
                        // and 120 is at most 150, so the value gets 120 + spacing.
                        valueWidth + spacing
                    }
                    // Example: maxWidth 300, label 100, value 250. The value is over half, so the
                    // branch above is skipped, and the value gets 300 - 100 - spacing.
                    labelWidth + valueWidth > constraints.maxWidth && labelWidth <= constraints.maxWidth / 2 -> constraints.maxWidth - labelWidth - spacing

                    else -> valueWidth
                }
                // Measure the content with a modified set of constraints
                val placeable = measurable.measure(
                    constraints.copy(
                        maxWidth = finalMaxWidth,
                    )
                )
                // Reports finalMaxWidth even when the content is narrower, so the weighted label
                // fills exactly what remains.
                layout(finalMaxWidth, placeable.height) {
                    placeable.placeRelative(0, 0)
                }
            },
        )
    }
}

@Composable
private fun LabelValueRowAmount(
    label: @Composable ((Modifier?) -> Unit),
    value: @Composable ((Modifier?) -> Unit),
) {
    Row(
        modifier = Modifier.fillMaxWidth().focusable(false),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        label(Modifier.padding(end = SpaceSize.X2_SMALL.size).weight(1f))
        // With no modifier the value keeps its natural width.
        value(null)
    }
}

@Composable
internal fun MeasureLabelValueRow(
    label: @Composable ((Modifier?) -> Unit),
    value: @Composable ((Modifier?) -> Unit),
    style: ListItemText,
) {
    val labelContent: @Composable () -> Unit = { label(null) }
    val valueContent: @Composable () -> Unit = { value(null) }
    // The label and value are composed twice: once alone, with a null modifier, to measure their
    // natural widths under the full constraints, then again inside the row. Slots 0, 1 and 2 are
    // distinct so each composition keeps its own state.
    SubcomposeLayout { constraints ->
        val labelWidth = subcompose(0, labelContent)
            .map { it.measure(constraints) }
            .fold(0) { width, placeable -> maxOf(width, placeable.width) }

        val valueWidth = subcompose(1, valueContent)
            .map { it.measure(constraints) }
            .fold(0) { width, placeable -> maxOf(width, placeable.width) }

        // Composed last, because the row needs both measured widths.
        val placeables = subcompose(2) {
            when (style) {
                is ListItemText.Text -> {
                    LabelValueRowText(
                        label = label,
                        value = value,
                        labelWidth = labelWidth,
                        valueWidth = valueWidth,
                        alignment = style.alignment,
                    )
                }

                is ListItemText.DefaultText -> LabelValueRowAmount(label = label, value = value)
            }
        }.map { it.measure(constraints) }

        val content = placeables.fold(IntSize.Zero) { current, placeable ->
            IntSize(
                width = maxOf(current.width, placeable.width),
                height = maxOf(current.height, placeable.height),
            )
        }

        layout(content.width, content.height) {
            placeables.fastForEach {
                it.placeRelative(0, 0)
            }
        }
    }
}

/**
 * Measures the widths of [primary] and [secondary] and composes [content] with breakable set to true
 * when the available max width is smaller than their summed width.
 * Used to determine if you should render a normal row or render it as a "breakable" row
 */
@Composable
internal fun MeasureArgumentWidths(
    primary: @Composable (() -> Unit),
    secondary: @Composable (() -> Unit),
    content: @Composable ((breakable: Boolean) -> Unit),
) {
    SubcomposeLayout { constraints ->
        val primaryMeasure = subcompose(0, primary).map { it.measure(constraints) }
        val primaryWidth = primaryMeasure.fold(0) { width, placeable -> maxOf(width, placeable.width) }
        val secondaryMeasure = subcompose(1, secondary).map { it.measure(constraints) }
        val secondaryWidth = secondaryMeasure.fold(0) { width, placeable -> maxOf(width, placeable.width) }
        // Example: maxWidth 300, primary 180, secondary 150 gives 330, so breakable is true. An
        // exact fit is not breakable.
        val breakable = constraints.maxWidth < primaryWidth + secondaryWidth

        val placeables = subcompose(2) {
            content(breakable)
        }.map { it.measure(constraints) }

        // The size is that of the largest placeable. No content gives 0 x 0.
        val widthAndHeight = placeables.fold(IntSize.Zero) { size, placeable ->
            IntSize(
                maxOf(size.width, placeable.width),
                maxOf(size.height, placeable.height),
            )
        }

        layout(widthAndHeight.width, widthAndHeight.height) {
            placeables.fastForEach {
                it.placeRelative(0, 0)
            }
        }
    }
}
