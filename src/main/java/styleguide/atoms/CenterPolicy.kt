/*
 * Measures the content under the incoming constraints, then picks a layout size from the content
 * size and the given minimum on each axis. Equals and hashCode compare all three fields, so two
 * instances with the same settings count as the same modifier.
 */
package styleguide.atoms

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize
import kotlin.math.roundToInt

// Grows the layout to at least [size] in each dimension not matched to the content and centers the content in it.
internal class CenterPolicy(
    private val size: DpSize,
    private val matchWidth: Boolean,
    private val matchHeight: Boolean,
) : LayoutModifier {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // The content is measured with unchanged constraints, so it is never stretched to the
        // minimum size; only the surrounding box grows.
        val placeable = measurable.measure(constraints)

        // When matchWidth is set the target is the content's own width, so that axis never grows.
        val width = if (matchWidth) placeable.width else size.width.roundToPx()

        val height = if (matchHeight) placeable.height else size.height.roundToPx()

        // Example: content 30px with a 48px minimum gives 48; content 60px gives 60.
        val maxWidth = maxOf(placeable.width, width)
        val maxHeight = maxOf(placeable.height, height)

        return layout(maxWidth, maxHeight) {
            // Offsets split the slack in half. For example, 48 minus 30 gives 9, and 48 minus 31
            // gives 8.5, which rounds to 9.
            val x = ((maxWidth - placeable.width) / 2f).roundToInt()
            val y = ((maxHeight - placeable.height) / 2f).roundToInt()
            placeable.place(x, y)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is CenterPolicy) return false
        return size == other.size &&
            matchWidth == other.matchWidth &&
            matchHeight == other.matchHeight
    }

    /**
     * Hashes the same three fields equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = size.hashCode()
        result = 31 * result + matchWidth.hashCode()
        result = 31 * result + matchHeight.hashCode()
        return result
    }
}
