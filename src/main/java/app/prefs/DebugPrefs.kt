/*
 * Reads one boolean flag from private shared preferences, defaulting to false when unset.
 */
package app.prefs

import android.content.Context

class DebugPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("ComposePrefs", Context.MODE_PRIVATE)

    fun isDebugMode(): Boolean = prefs.getBoolean("ComposeDebugMode", false)

    companion object
}
