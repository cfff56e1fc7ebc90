package ui.shape

import g2.d_2
import w0.l_2

/**
 * Defines a size of a corner of a shape.
 *
 * Use [CornerSizes.dp] or [CornerSizes.px] to create a [CornerSize] corner instance and supply it to
 * a [RoundedCornerShape] to describe the size of an arc at this corner. For more complex
 * [CornerSize]s like one that depends on the size of the shape, implement this interface directly.
 */
interface CornerSize {
    /**
     * Measures the size of the corner based on the size of the shape.
     *
     * @param shapeSize the size of the shape
     * @param density the [d_2] of the screen
     * @return The measured size of the corner in pixels.
     */
    fun toPx(shapeSize: l_2, density: d_2): Float
}
