package ui.shape

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.geometry.Size

/**
 * [CornerSize] assigning peculiar [size] value.
 */
internal class DpCornerSize(private val size: Float) : CornerSize {
    /**
     * Converted through density on every call, so the result follows the density passed in.
     */
    override fun toPx(shapeSize: Size, density: Density) = with(density) { Dp(size).toPx() }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DpCornerSize) return false
        // Equality and hashCode both go through Dp, which keeps them consistent.
        if (Dp(size) != Dp(other.size)) return false
        return true
    }

    override fun hashCode(): Int {
        return Dp(size).hashCode()
    }

    override fun toString() = "CornerSize(size = $size.dp)"
}
