package drawables

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import icon.size.IconSize

/** Gives icon drawables a fixed size, in pixels or as an [IconSize] in dp. */
object IconDrawables {

    /**
     * Wraps [drawable] so that its intrinsic size is [width] x [height] pixels, which image views
     * use to measure it.
     */
    fun sized(drawable: Drawable, width: Int, height: Int): Drawable =
        LayerDrawable(arrayOf(drawable)).apply {
            setLayerSize(0, width, height)
        }

    /** Converts [dp] to whole pixels with the system display density. */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    /** Sets the bounds of [drawable] to the dp size of [iconSize]. */
    fun setSize(drawable: Drawable, iconSize: IconSize) {
        val density = Resources.getSystem().displayMetrics.density
        drawable.setBounds(0, 0, (iconSize.width * density).toInt(), (iconSize.height * density).toInt())
    }
}

/** This drawable with its intrinsic size set to the dp size of [iconSize]. */
fun Drawable.scaled(iconSize: IconSize): Drawable {
    val density = Resources.getSystem().displayMetrics.density
    return IconDrawables.sized(this, (iconSize.width * density).toInt(), (iconSize.height * density).toInt())
}
