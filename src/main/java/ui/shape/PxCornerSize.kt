/*
 * Gives a corner a fixed pixel size that ignores both the shape's size and the screen density.
 */
package ui.shape

import androidx.compose.ui.unit.Density
import androidx.compose.ui.geometry.Size

/**
 * [CornerSize] to define a peculiar [px] value.
 */
internal class PxCornerSize(private val px: Float) : CornerSize {
    override fun toPx(shapeSize: Size, density: Density) = px

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PxCornerSize) return false
        // compareTo keeps equality in line with Float hashing, treating 0 and -0 as different.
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
