/*
 * Contract for a Firebase-backed dispatcher. It has the same shape as the dimension dispatcher,
 * but values are user properties keyed by AnalyticsProperties, and it has no exception reporting.
 */
package se.selvelor.android.analytics.dispatchers

import se.selvelor.android.analytics.domain.AnalyticsProperties
import se.selvelor.android.analytics.domain.SHBAnalyticsConfigDTO

interface FirebaseAnalyticsDispatcher {
    fun beginExperiment(experimentName: String, variant: String)
    fun getUserProperties(): Map<AnalyticsProperties, String?>
    fun updateConfig(config: SHBAnalyticsConfigDTO)
    fun setMenuSortOrder(sortOrder: String)
    fun setUserProperty(userProperty: AnalyticsProperties, value: String?)
    fun sendAnalyticsEvent(category: String?, action: String?, label: String?)
    fun sendAnalyticsScreen(screenName: String, forceSend: Boolean)
}
