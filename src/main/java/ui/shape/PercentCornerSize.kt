/*
 * Sizes a corner as a fraction of the shape's smaller side, with the percent checked at
 * construction to lie between 0 and 100.
 */
package ui.shape

import androidx.compose.ui.unit.Density
import androidx.compose.ui.geometry.Size

internal class PercentCornerSize(private val percent: Float) : CornerSize {
    /**
     * Both bounds are inclusive, so 0 and 100 are accepted.
     */
    init {
        if (percent < 0f || percent > 100f) {
            throw IllegalArgumentException("The percent should be in the range of [0, 100]")
        }
    }

    override fun toPx(shapeSize: Size, density: Density): Float {
        // Scales the smaller side of the shape size by the fraction, for example 25 percent of 80 gives 20.
        return shapeSize.minDimension * (percent / 100f)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PercentCornerSize) return false
        // compareTo keeps equality consistent with Float hashing, so 0 and -0 count as different.
        if (percent.compareTo(other.percent) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        return percent.hashCode()
    }

    override fun toString(): String {
        return "CornerSize(size = $percent%)"
    }
}
