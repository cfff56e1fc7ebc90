package app.common

import android.content.Context
import kotlin.math.roundToInt

object DimensionUtils {
    /** [dp] density-independent pixels in pixels of this screen. */
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
