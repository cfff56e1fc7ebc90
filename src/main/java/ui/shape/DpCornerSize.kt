package ui.shape

import g2.d_2
import g2.g_2
import w0.l_2

/**
 * [CornerSize] assigning peculiar [size] value.
 */
internal class DpCornerSize(private val size: Float) : CornerSize {
    /**
     * Converted through density on every call, so the result follows the density passed in.
     */
    override fun toPx(shapeSize: l_2, density: d_2) = density.u0(size)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DpCornerSize) return false
        // Equality and hashCode both go through g_2, which keeps them consistent.
        if (!g_2.D(size, other.size)) return false
        return true
    }

    override fun hashCode(): Int {
        return g_2.E(size)
    }

    override fun toString() = "CornerSize(size = $size.dp)"
}
