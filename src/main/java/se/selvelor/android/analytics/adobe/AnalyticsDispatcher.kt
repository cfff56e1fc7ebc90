/*
 * Reports the analytics event that an AnalyticsId identifies.
 */
package se.selvelor.android.analytics.adobe

import se.selvelor.android.analytics.database.AnalyticsId

interface AnalyticsDispatcher {
    fun report(analyticsId: AnalyticsId)
}
