package ui.shape

import androidx.compose.ui.unit.Density
import androidx.compose.ui.geometry.Size

/**
 * Defines a size of a corner of a shape.
 *
 * Use [CornerSizes.dp] or [CornerSizes.px] to create a [CornerSize] corner instance and supply it to
 * a [RoundedCornerShape] to describe the size of an arc at this corner. For more complex
 * [CornerSize]s like one that depends on the size of the shape, implement this interface directly.
 */
interface CornerSize : androidx.compose.foundation.shape.CornerSize {
    /**
     * Measures the size of the corner based on the size of the shape.
     *
     * @param shapeSize the size of the shape
     * @param density the [Density] of the screen
     * @return The measured size of the corner in pixels.
     */
    override fun toPx(shapeSize: Size, density: Density): Float
}
