package app.common

import android.content.Context

class VersionChangeDetector(context: Context) {
    val changed: Boolean

    init {
        val storedVersion = AppPrefs.appVersion(context)
        val currentVersion = AppVersionProvider.getVersionCode(context)
        // Only a difference above the last two digits counts as a change.
        changed = if (storedVersion / 100 == currentVersion / 100) {
            false
        } else {
            // The stored version is only rewritten on a change, so 1203 then 1250 (both 12) keeps
            // 1203 stored.
            AppPrefs.appVersion(context, currentVersion)
            true
        }
    }
}
