/*
 * Sends screen views, events and exceptions to Google Analytics through a Tracker that
 * updateConfig creates, and attaches custom dimensions to every hit it builds.
 * defaultCustomDimensions merges the dimensions from the stored config, the experiment and
 * menu-order values, and the one-shot per-event map, then clears that map. Nothing is sent until
 * updateConfig has supplied a tracking ID and the config enables that kind of hit.
 */
package se.selvelor.android.analytics.dispatcher

import kotlin.reflect.full.IllegalCallableAccessException
import android.content.Context
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.dispatchers.SHBAnalyticsDispatcher
import se.selvelor.android.analytics.domain.DimensionIndex
import se.selvelor.android.analytics.domain.LoggedIn
import se.selvelor.android.analytics.domain.SHBAnalyticsConfigDTO
import kotlin.reflect.KProperty1
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders.EventBuilder
import com.google.android.gms.analytics.HitBuilders.ExceptionBuilder
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder
import com.google.android.gms.analytics.StandardExceptionParser
import com.google.android.gms.analytics.Tracker

class SHBGATracker(private val context: Context) : SHBAnalyticsDispatcher {

    private val tag = SHBGATracker::class.java.name
    private val analytics: GoogleAnalytics = GoogleAnalytics.getInstance(context)
    /**
     * Stays null until updateConfig sees a non-null gaTrackingID, and every send is skipped while
     * it is null.
     */
    private var tracker: Tracker? = null
    /**
     * One-shot dimensions for the next hit. They are cleared only when a hit is actually built, so
     * values set while logging is disabled stay until a later hit uses them.
     */
    private val customDimensionMap: MutableMap<DimensionIndex, String?> = mutableMapOf()
    private var customDimensionMenuOrder: String? = null
    private var customDimensionExperimentName: String? = null
    private var customDimensionExperimentVariant: String? = null
    private var analyticsConfigDTO: SHBAnalyticsConfigDTO? = null

    /**
     * Returns the live mutable map, so callers see pending entries until the next hit clears them.
     */
    override fun getCustomDimensions(): Map<DimensionIndex, String?> = customDimensionMap

    override fun beginExperiment(experimentName: String, variant: String) {
        customDimensionExperimentName = experimentName
        customDimensionExperimentVariant = variant
    }

    override fun setCustomDimension(dimensionIndex: DimensionIndex, value: String?) {
        customDimensionMap[dimensionIndex] = value
    }

    /* Returns a map of DimensionIndex : Value pairs that should be default for all logging */
    private fun defaultCustomDimensions(): Map<Int, String?> {
        // Keys are the raw Int indices that the GA builders' setCustomDimension expects.
        val result = mutableMapOf<Int, String?>()

        analyticsConfigDTO?.let { analyticsConfigDTO ->
            result[DimensionIndex.Market.rawValue] = analyticsConfigDTO.shbMarket.orEmpty()
            // Market, customer type and logged-in are always present when a config exists, sent as
            // an empty string when null.
            result[DimensionIndex.CustomerType.rawValue] = analyticsConfigDTO.shbCustomerType.orEmpty()
            result[DimensionIndex.LoggedIn.rawValue] = analyticsConfigDTO.shbLoggedIn.orEmpty()

            // The comparison ignores case, and a null shbLoggedIn never matches. Clearing number,
            // agreement type and menu order are added only for logged-in users.
            if (LoggedIn.Yes.rawValue.equals(analyticsConfigDTO.shbLoggedIn, true)) {
                result[DimensionIndex.ClearingNbr.rawValue] = analyticsConfigDTO.shbClearingNo.orEmpty()
                result[DimensionIndex.AgreementType.rawValue] = analyticsConfigDTO.shbAgreementType.orEmpty()
                customDimensionMenuOrder?.let {
                    if (it.isNotEmpty()) {
                        result[DimensionIndex.MenuSortOrder.rawValue] = it
                    }
                }
            }
            // Group and the experiment values are added only when non-empty, unlike the three base
            // dimensions above.
            analyticsConfigDTO.shbGroup?.let {
                if (it.isNotEmpty()) {
                    result[DimensionIndex.Group.rawValue] = it
                }
            }
            customDimensionExperimentName?.let {
                if (it.isNotEmpty()) {
                    result[DimensionIndex.ExperimentName.rawValue] = it
                }
            }
            customDimensionExperimentVariant?.let {
                if (it.isNotEmpty()) {
                    result[DimensionIndex.ExperimentVariant.rawValue] = it
                }
            }
            /* Put in any custom dimensions for the next event */
            val temp = customDimensionMap.filterValues { it?.isNotEmpty() == true }
            // These are applied last, so a per-event entry whose value() index matches an index
            // set above replaces that default.
            temp.forEach {
                result[it.key.value()] = it.value.orEmpty()
            }
        }
        SHBAnalyticsTracker.log(tag, "customDimensions: $result")
        // Clearing here is what makes the per-event dimensions apply to a single hit only.
        customDimensionMap.clear() // Reset after use
        return result
    }

    override fun sendAnalyticsException(exception: Exception) {
        if (shouldLogExceptions()) {
            val trackBuilder = ExceptionBuilder()
            defaultCustomDimensions().forEach {
                trackBuilder.setCustomDimension(it.key, it.value)
            }
            val description = buildString {
                // Reads an "error" property and then its "code" and "message" through reflection.
                // For example, code "401" with message "Unauthorized" gives "error: 401
                // (Unauthorized)". The text stays empty when there is no readable "error".
                exception.readInstanceProperty<String>("error")?.let { error ->
                    append("error: ${error.readInstanceProperty<String>("code").orEmpty()} (${error.readInstanceProperty<String>("message").orEmpty()})")
                }
            }
            val excDescription = try {
                // The parser's text for the current thread and exception, followed by the
                // reflection text, is set on trackBuilder as a non-fatal description. The build()
                // result here is discarded because the same builder is sent below. If the parser
                // throws, the builder gets no description and only the class name is logged.
                StandardExceptionParser(context, arrayListOf()).getDescription(Thread.currentThread().name, exception).apply {
                    trackBuilder.setFatal(false).setDescription(plus(description)).build()
                }
            } catch (e: Exception) {
                exception.javaClass.toString()
            }
            tracker?.send(trackBuilder.build())
            SHBAnalyticsTracker.log(tag, "Logged Exception: $excDescription")
        }
    }

    override fun sendAnalyticsScreen(screenName: String, forceSend: Boolean) {
        if (shouldLogScreensAndEvents()) {
            val hitBuilder = ScreenViewBuilder()
            defaultCustomDimensions().forEach {
                hitBuilder.setCustomDimension(it.key, it.value)
            }
            // The screen name is set on the tracker itself rather than on the hit, so it also
            // applies to later hits from this tracker.
            tracker?.setScreenName(screenName)
            tracker?.send(hitBuilder.build())
        }
    }

    override fun sendAnalyticsEvent(category: String?, action: String?, label: String?) {
        if (shouldLogScreensAndEvents()) {
            val hitBuilder = EventBuilder()
            defaultCustomDimensions().forEach {
                hitBuilder.setCustomDimension(it.key, it.value)
            }
            // A null category, action or label leaves that field unset on the hit.
            category?.let {
                hitBuilder.setCategory(it)
            }
            action?.let {
                hitBuilder.setAction(it)
            }
            label?.let {
                hitBuilder.setLabel(it)
            }
            tracker?.send(hitBuilder.build())
        }
    }

    override fun updateConfig(config: SHBAnalyticsConfigDTO) {
        SHBAnalyticsTracker.log(tag, "Update SHBGA analytics configuration")
        analyticsConfigDTO = config
        config.gaTrackingID?.let {
            // Every call with an ID replaces the tracker with a new one. A config without an ID
            // keeps the old tracker, but the gating flags now come from the new config.
            tracker = analytics.newTracker(it).apply {
                enableExceptionReporting(true)
            }
        }

    }

    override fun setMenuSortOrder(sortOrder: String) {
        customDimensionMenuOrder = sortOrder
    }

    /**
     * A null config counts as disabled, as does a flag that is not explicitly true.
     */
    private fun shouldLogExceptions() = tracker != null && analyticsConfigDTO?.gaExceptions == true

    private fun shouldLogScreensAndEvents() =
        tracker != null && analyticsConfigDTO?.gaScreenTracking == true

    /* Reads a property of this object by name via reflection, or null when it can't be read */
    @Suppress("UNCHECKED_CAST")
    private fun <R> Any.readInstanceProperty(propertyName: String): R? =
        try {
            // Takes the first member with that name. A member that is not a property yields null,
            // and a property that cannot be accessed through reflection also yields null.
            this::class.members.firstOrNull { it.name == propertyName }
                ?.let { it as? KProperty1<Any, R> }
                ?.get(this)
        } catch (e: IllegalCallableAccessException) {
            null
        }
}
