/*
 * Fragment helpers that look up the navigation controller without crashing and report analytics
 * through the hosting application.
 */
package app.viewutil

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.selvelor.android.resources.SHBApplicationBase
import se.selvelor.android.analytics.CrashlyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.database.AnalyticsId

/**
 * Returns null instead of throwing when no controller is found, after sending a non-fatal
 * exception and a Crashlytics event that names the fragment's class.
 */
internal fun Fragment.getNavController() = runCatching {
    findNavController()
}.onFailure {
    SHBAnalyticsTracker.sendNonFatalException(it)
    SHBAnalyticsTracker.sendMessageToCrashlytics(
        CrashlyticsEvent.ACTIVE_NAVCONTROLLER_TRIGGERED,
        this::class.java
    )
}.getOrNull()

internal fun Fragment.reportFragmentAnalytics(id: AnalyticsId) = (activity?.applicationContext as? SHBApplicationBase)?.analyticsDispatcher?.report(id)
