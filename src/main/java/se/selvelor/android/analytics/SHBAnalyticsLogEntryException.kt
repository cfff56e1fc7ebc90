/*
 * A log entry for an error. It keeps the message text alongside the shared entry fields.
 */
package se.selvelor.android.analytics

import androidx.annotation.Keep
import java.util.Date

@Keep
data class SHBAnalyticsLogEntryException(
override val timestamp: Date,
override val wasSentToServer: Boolean,
override val isEnabled: Boolean,
override val isBlacklisted: Boolean,
val message: String
): SHBAnalyticsLogEntry
