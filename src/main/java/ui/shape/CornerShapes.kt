/*
 * Builds Compose rounded-corner shapes from this package's corner sizes, either one size shared by
 * all four corners through uniform or a separate pixel or dp size per corner.
 */
package ui.shape

import androidx.compose.foundation.shape.RoundedCornerShape

object CornerShapes {
    /**
     * Percent must lie within 0 to 100 or construction throws; 50 on a 40 by 80 shape gives a
     * radius of 20.
     */
    fun roundedPercent(percent: Int) = uniform(
        corner = CornerSizes.percent(percent)
    )

    fun roundedPx(size: Float) = uniform(
        corner = CornerSizes.px(size)
    )

    fun roundedDp(size: Float) = uniform(
        corner = CornerSizes.dp(size)
    )

    /**
     * Pixel values are used as given, with no density scaling.
     */
    fun roundedPx4(topStart: Float, topEnd: Float, bottomEnd: Float, bottomStart: Float) =
        RoundedCornerShape(
            topStart = CornerSizes.px(topStart),
            topEnd = CornerSizes.px(topEnd),
            bottomEnd = CornerSizes.px(bottomEnd),
            bottomStart = CornerSizes.px(bottomStart)
        )

    fun roundedDp4(topStart: Float, topEnd: Float, bottomEnd: Float, bottomStart: Float) =
        RoundedCornerShape(
            topStart = CornerSizes.dp(topStart),
            topEnd = CornerSizes.dp(topEnd),
            bottomEnd = CornerSizes.dp(bottomEnd),
            bottomStart = CornerSizes.dp(bottomStart)
        )

    /**
     * Shares one corner object across all four corners.
     */
    fun uniform(corner: CornerSize): RoundedCornerShape {
        return RoundedCornerShape(corner, corner, corner, corner)
    }

    /**
     * Default shape is rounded corners
     */
    val DEFAULT = roundedPercent(percent = 50)
}
