package app.common

import android.graphics.Rect
import android.view.View

/**
 * The view's bounds in window coordinates, or null while it is not laid out.
 */
fun View.getViewBounds(): Rect? {
    if (width == 0 && height == 0) return null
    val location = IntArray(2)
    getLocationInWindow(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}
