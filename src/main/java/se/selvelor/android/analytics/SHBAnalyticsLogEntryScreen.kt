package se.selvelor.android.analytics

import androidx.annotation.Keep
import java.util.Date

/**
 * Analytics log entry for a screen event.
 */
@Keep
internal data class SHBAnalyticsLogEntryScreen(
    override val timestamp: Date,
    override val wasSentToServer: Boolean,
    override val isEnabled: Boolean,
    override val isBlacklisted: Boolean,
    val originatesFromMobi: Boolean,
    val screenName: String,
    val customDimension: Map<String, String>? = null
) : SHBAnalyticsLogEntry
