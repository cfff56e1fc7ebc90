/*
 * Holds a circle that shows short text with accessibility text. Its size and background are enum
 * choices that resolve to a Dp value and a color resource.
 */
package app.actions

import androidx.annotation.ColorRes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import resources.ColorResources
import icon.size.IconSize

data class InitialsCircleProps(
    val text: String,
    val contentDescription: String?,
    /**
     * Controls the size of the circle.
     */
    val size: InitialsCircleSize,
    val backgroundColor: CircleColor
) : ComponentProps() {

    override fun toString(): String =
        "SGAInitialsCircleProps(text=$text, contentDescription=$contentDescription, size=$size, " +
            "backgroundColor=$backgroundColor)"

    /**
     * DEFAULT takes the width of IconSize.LARGE as dp, and LARGE is a fixed 108 dp.
     */
    enum class InitialsCircleSize(val dp: Dp) {
        DEFAULT(IconSize.LARGE.width.dp),
        LARGE(Dp(108F))
    }

    /**
     * There are exactly four background choices, and each one maps to a ColorResources id.
     */
    enum class CircleColor(@ColorRes val colorRes: Int) {
        BLUE(ColorResources.BLUE), ORANGE(ColorResources.ORANGE),
        GREEN(ColorResources.GREEN), PINK(ColorResources.PINK)
    }
}
