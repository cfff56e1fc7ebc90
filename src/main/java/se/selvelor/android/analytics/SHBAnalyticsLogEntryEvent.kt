/*
 * An immutable record of one analytics event. It holds category, action and label strings, plus
 * optional custom dimensions that default to null.
 */
package se.selvelor.android.analytics

import androidx.annotation.Keep
import java.util.Date

@Keep
data class SHBAnalyticsLogEntryEvent(
override val timestamp: Date,
override val wasSentToServer: Boolean,
override val isEnabled: Boolean,
override val isBlacklisted: Boolean,
val validated: Boolean,
val category: String?,
val action: String?,
val label: String?,
val customDimension: Map<String, String>? = null
): SHBAnalyticsLogEntry
