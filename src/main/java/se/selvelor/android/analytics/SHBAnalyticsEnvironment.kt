/*
 * Bundles the tracking switch with replaceable functions for config lookup, debug toasts, log
 * write, read and clear, and blacklist reporting. Every property is var.
 */
package se.selvelor.android.analytics

import se.selvelor.android.analytics.domain.SHBAnalyticsConfigDTO

data class SHBAnalyticsEnvironment(
    var appAllowsAnalyticsTracking: Boolean,
    var currentConfig: () -> SHBAnalyticsConfigDTO?,
    var showDebugToast: (SHBAnalyticsToastInfo) -> Unit,
    var logEvent: (SHBAnalyticsLogEntry) -> Unit,
    var log: () -> List<SHBAnalyticsLogEntry>,
    var clearLog: () -> Unit,
    var blacklistCalled: (category: String) -> Unit
)
