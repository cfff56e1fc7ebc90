package ui.shape

import g2.d_2
import w0.l_2

/**
 * [CornerSize] to define a peculiar [px] value.
 */
internal class PxCornerSize(private val px: Float) : CornerSize {
    /**
     * Fixed value: ignores both shape size and density.
     */
    override fun toPx(shapeSize: l_2, density: d_2) = px

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PxCornerSize) return false
        // compareTo keeps equality consistent with Float.hashCode.
        if (px.compareTo(other.px) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        return px.hashCode()
    }

    override fun toString(): String {
        return "CornerSize(size = $px.px)"
    }
}
