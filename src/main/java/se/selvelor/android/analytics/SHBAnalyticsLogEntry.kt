/*
 * Fields shared by every analytics log entry. @Keep exempts the interface from code shrinking.
 */
package se.selvelor.android.analytics

import androidx.annotation.Keep
import java.util.Date

@Keep
interface SHBAnalyticsLogEntry {
    val timestamp: Date
    val wasSentToServer: Boolean
    val isBlacklisted: Boolean
    val isEnabled: Boolean
}
