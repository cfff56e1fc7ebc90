package ui.shape

import androidx.compose.ui.unit.Density
import androidx.compose.ui.geometry.Size

object CornerSizes {
    /**
     * Simple [CornerSize] assigning peculiar [px] value.
     */
    fun px(size: Float): CornerSize {
        return PxCornerSize(size)
    }

    /**
     * Simple [CornerSize] assigning peculiar [dp] value.
     */
    fun dp(size: Float): CornerSize {
        return DpCornerSize(size)
    }

    /**
     * Simple [CornerSize] assigning peculiar [percent] value.
     */
    fun percent(percent: Int): CornerSize {
        // Values outside 0..100 are rejected with IllegalArgumentException when the
        // PercentCornerSize is built.
        return PercentCornerSize(percent.toFloat())
    }

    /**
     * A [CornerSize] that always evaluates to 0.dp.
     */
    private val ZERO: CornerSize = object : CornerSize {
        override fun toPx(shapeSize: Size, density: Density) = 0f
        override fun toString() = "ZeroCornerSize"
    }
}
