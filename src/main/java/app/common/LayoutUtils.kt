package app.common

import android.app.Activity

/** Heights of the system bars, for views drawn under them. */
object LayoutUtils {

    /** The status bar's height when top, else the navigation bar's; 0 without an activity. */
    fun getInsetHeight(activity: Activity?, top: Boolean): Int {
        val resources = activity?.resources ?: return 0
        val id = resources.getIdentifier(if (top) "status_bar_height" else "navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
