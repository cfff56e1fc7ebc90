/*
 * Starts a tracker with an app ID and reports events to it.
 */
package se.selvelor.android.analytics.adobe

interface AnalyticsTracker {
    fun report(event: TrackerEvent)

    fun start(appId: String)
}
