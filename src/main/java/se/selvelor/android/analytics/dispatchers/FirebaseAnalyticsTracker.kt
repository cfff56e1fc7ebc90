/*
 * Reports analytics to Firebase Analytics by pushing dimensions as user properties and sending
 * only screen views; events are ignored. updateConfig obtains the FirebaseAnalytics instance when
 * the config has a tracking ID. It then pushes the default properties from the config, replays the
 * stored custom properties, and turns off ad personalization. Properties set before that call are
 * only stored until the replay, and later ones reach Firebase immediately.
 */
package se.selvelor.android.analytics.dispatchers

import android.content.Context
import android.os.Bundle
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.domain.AnalyticsProperties
import se.selvelor.android.analytics.domain.SHBAnalyticsConfigDTO
import se.selvelor.android.analytics.domain.UserProperties
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

/**
 * Tracker which uses [FirebaseAnalytics] to send data to the Google Firebase Analytics software.
 */
class FirebaseAnalyticsTracker(val context: Context) : FirebaseAnalyticsDispatcher {

	private var firebaseAnalytics: FirebaseAnalytics? = null
	private val TAG = FirebaseAnalyticsTracker::class.java.name
	/**
	 * Insertion order is kept, so the replay follows the order in which values were set. It also
	 * holds the defaults written in setDefaultUserProperties, so the replay resends those as well.
	 */
	private val userPropertyList: LinkedHashMap<AnalyticsProperties, String?> = linkedMapOf()
	private var customDimensionMenuOrder: String? = null
	private var customDimensionExperimentName: String? = null
	private var customDimensionExperimentVariant: String? = null
	private var analyticsConfigDTO: SHBAnalyticsConfigDTO? = null

	override fun beginExperiment(experimentName: String, variant: String) {
		customDimensionExperimentName = experimentName
		customDimensionExperimentVariant = variant
	}

	/**
	 * Returns the live map, not a copy.
	 */
	override fun getUserProperties() = userPropertyList

	override fun updateConfig(config: SHBAnalyticsConfigDTO) {
		SHBAnalyticsTracker.log(TAG, "Firebase analytics configuration is updated")
		analyticsConfigDTO = config
		if (config.gaTrackingID != null) {
			// Any Throwable is swallowed, including a failed UserProperties.valueOf. If
			// getInstance has already succeeded, firebaseAnalytics stays set while the remaining
			// steps are skipped.
			try {
				firebaseAnalytics = FirebaseAnalytics.getInstance(context)
				firebaseAnalytics?.let { setDefaultUserProperties(it) }
				firebaseAnalytics?.let { setCustomUserProperties(it) }
				firebaseAnalytics?.let { disableAdvertisingFeatures(it) }
			} catch (t: Throwable) {
				// NoOp
			}
		}
	}

	override fun setMenuSortOrder(sortOrder: String) {
		customDimensionMenuOrder = sortOrder
	}

	override fun setUserProperty(userProperty: AnalyticsProperties, value: String?) {
		userPropertyList[userProperty] = value
		// Before updateConfig has created the instance, the value is only stored here and is sent
		// later by the replay.
		firebaseAnalytics?.let { it.setUserProperty(userProperty.value(), value) }
	}

	override fun sendAnalyticsEvent(category: String?, action: String?, label: String?) {
		//nothing in case of Firebase
	}

	override fun sendAnalyticsScreen(screenName: String, forceSend: Boolean) {
		if (shouldLogScreensAndEvents()) {
			// The screen name is used for both the screen name and the screen class.
			val bundle = Bundle().apply {
				putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
				putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName)
			}
			// log the event
			firebaseAnalytics?.let { it.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle) }
		}
	}

	private fun shouldLogScreensAndEvents() =
			firebaseAnalytics != null && analyticsConfigDTO?.gaScreenTracking == true

	private fun setDefaultUserProperties(firebaseAnalytics: FirebaseAnalytics) {
		// Maps each string key back to a UserProperties constant by upper-casing it in the default
		// locale. This only works when value() is the constant's name in lower case, for example
		// "shb_market" becoming SHB_MARKET. Any other key makes valueOf throw
		// IllegalArgumentException, which updateConfig catches.
		getDefaultUserProperties().forEach() { (key: String, value: String?) ->
			userPropertyList[UserProperties.valueOf(key.uppercase(Locale.getDefault()))] = value
			firebaseAnalytics.setUserProperty(key, value)
		}
	}

	private fun setCustomUserProperties(firebaseAnalytics: FirebaseAnalytics) {
		userPropertyList.forEach() { (key: AnalyticsProperties, value: String?) ->
			firebaseAnalytics.setUserProperty(key.value(), value)
		}
	}

	private fun getDefaultUserProperties(): Map<String, String?> {
		val properties: MutableMap<String, String?> = mutableMapOf()

		// Unlike the GA dispatcher, every key is included even when its value is null. Clearing
		// number, agreement type and menu order are added regardless of login state. A null config
		// gives an empty map.
		analyticsConfigDTO?.let { config ->
			properties += Pair(UserProperties.SHB_MARKET.value(), config.shbMarket)
			properties += Pair(UserProperties.SHB_CUSTOMER_TYPE.value(), config.shbCustomerType)
			properties += Pair(UserProperties.SHB_LOGGED_IN.value(), config.shbLoggedIn)
			properties += Pair(UserProperties.SHB_CLEARING_NR.value(), config.shbClearingNo)
			properties += Pair(UserProperties.SHB_AGREEMENT_TYPE.value(), config.shbAgreementType)
			properties += Pair(UserProperties.SHB_MENU_ORDER.value(), customDimensionMenuOrder)
			properties += Pair(UserProperties.SHB_GROUPS.value(), config.shbGroup)
			properties += Pair(UserProperties.SHB_EXPERIMENT_NAME.value(), customDimensionExperimentName)
			properties += Pair(UserProperties.SHB_EXPERIMENT_VARIATION.value(), customDimensionExperimentVariant)
		}
		SHBAnalyticsTracker.log(TAG, "UserProperties: $properties")
		return properties
	}

	/**
	 * A support method which disables personalized advertising on a [FirebaseAnalytics] instance.
	 *
	 * @param firebaseAnalytics the instance to disable the advertising features on.
	 */
	private fun disableAdvertisingFeatures(firebaseAnalytics: FirebaseAnalytics) {
		// Personalization is turned off through a user property whose value is the string "false".
		firebaseAnalytics.setUserProperty("allow_personalized_ads", "false")
	}
}
