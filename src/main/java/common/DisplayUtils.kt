package common

import android.content.Context
import android.util.TypedValue

/** Converts display units for views drawn by hand. */
object DisplayUtils {

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}
