/*
 * Contract for dispatchers that send screen views, events and exceptions with custom dimensions.
 * Implementers receive config through updateConfig and keep experiment, menu-order and
 * per-dimension values for later hits.
 */
package se.selvelor.android.analytics.dispatchers

import se.selvelor.android.analytics.domain.DimensionIndex
import se.selvelor.android.analytics.domain.SHBAnalyticsConfigDTO

interface SHBAnalyticsDispatcher {
	fun beginExperiment(experimentName: String, variant: String)
	fun getCustomDimensions(): Map<DimensionIndex, String?>
	fun updateConfig(config: SHBAnalyticsConfigDTO)
	fun setMenuSortOrder(sortOrder: String)
	fun setCustomDimension(dimensionIndex: DimensionIndex, value: String?)
	fun sendAnalyticsEvent(category: String?, action: String?, label: String?)
	fun sendAnalyticsException(exception: Exception)
	fun sendAnalyticsScreen(screenName: String, forceSend: Boolean)
}
