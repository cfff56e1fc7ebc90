/*
 * Stacks all children at the top-left corner. The layout is sized to the widest child width and
 * the tallest child height, and that size is written to the scope's size value on each measure
 * pass. Intrinsic sizes are likewise the largest value among the children.
 */
package ui.motion

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize

private class MaxSizeMeasurePolicy(private val scope: MaxSizeScope) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        var width = 0
        var height = 0
        // Each child is measured with the parent's constraints unchanged, so no child is limited
        // by its siblings.
        val placeables = measurables.map { measurable ->
            val placeable = measurable.measure(constraints)
            // Width and height are maximized separately; for example, children of 100x20 and 40x80
            // give 100x80.
            width = maxOf(width, placeable.width)
            height = maxOf(height, placeable.height)
            placeable
        }
        // This is written before placement on every measure, so readers see the size of the latest
        // pass.
        scope.size.value = IntSize(width, height)
        return layout(width, height) {
            placeables.forEach { placeable ->
                placeable.place(0, 0)
            }
        }
    }

    /**
     * With no children, each intrinsic method returns 0.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(measurables: List<IntrinsicMeasurable>, height: Int) =
        measurables.asSequence().map { it.minIntrinsicWidth(height) }.maxOrNull() ?: 0

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(measurables: List<IntrinsicMeasurable>, height: Int) =
        measurables.asSequence().map { it.maxIntrinsicWidth(height) }.maxOrNull() ?: 0

    override fun IntrinsicMeasureScope.minIntrinsicHeight(measurables: List<IntrinsicMeasurable>, width: Int) =
        measurables.asSequence().map { it.minIntrinsicHeight(width) }.maxOrNull() ?: 0

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(measurables: List<IntrinsicMeasurable>, width: Int) =
        measurables.asSequence().map { it.maxIntrinsicHeight(width) }.maxOrNull() ?: 0
}
