package app.utils

import android.graphics.Paint
import android.widget.TextView

/**
 * Paint settings the app's custom fonts are drawn with: anti-aliased, with subpixel positioning.
 */
object FontUtils {

    @JvmStatic
    fun applyToPaint(paint: Paint) {
        paint.flags = paint.flags or Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG
    }

    @JvmStatic
    fun applyToView(view: TextView) {
        applyToPaint(view.paint)
        view.invalidate()
    }
}
