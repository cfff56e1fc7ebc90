/*
 * Keeps widget data in memory by widget id with a creation timestamp. An entry is dirty once TTL
 * has passed, or when it is missing. getAll exposes the live map so the loader writes entries
 * directly.
 */
package startpage

import android.util.Log
import java.util.Date

object WidgetCache {
    private val tag = WidgetCache::class.java.simpleName
    /**
     * 1000 × 5 × 3 = 15000 ms, or 15 seconds.
     */
    private const val TTL = 1000L * 5 * 3

    private val entries = mutableMapOf<String, WidgetEntryModel>()

    private fun isEntryDirty(entry: WidgetEntryModel?): Boolean {
        val currentTime = Date().time

        // A missing entry counts as timestamp 0 and is always dirty. An entry stored at 100000 and
        // checked at 110000 is a hit with 5 seconds left.
        if (currentTime > (entry?.timestamp ?: 0L) + TTL) {
            Log.d(tag, "Cache for widget model $entry is dirty")
            return true
        } else {
            Log.d(tag, "Cache hit for widget model $entry, : ${((entry?.timestamp ?: 0L) + TTL - Date().time) / 1000} seconds before getting dirty")
            return false
        }
    }

    fun getAll(): MutableMap<String, WidgetEntryModel> = entries

    fun remove(id: String) {
        if (entries.containsKey(id)) {
            entries.remove(id)
        }
    }

    fun clear() {
        entries.clear()
    }

    fun isDirty(id: String): Boolean {
        val entry = entries[id]
        return isEntryDirty(entry)
    }

    data class WidgetEntryModel(val data: Any?, val timestamp: Long = Date().time)
}
