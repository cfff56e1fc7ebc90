package app.common

import android.app.Activity
import se.selvelor.android.analytics.CrashlyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsTracker

/**
 * Records the resume of an activity that has no base activity doing so.
 */
object ActivityResumeHook {

    @JvmStatic
    fun onResumed(activity: Activity) {
        runCatching {
            Logger.debug(activity, "Visible Screen", "activity: ${activity.javaClass.simpleName}")
            SHBAnalyticsTracker.sendMessageToCrashlytics(CrashlyticsEvent.ONRESUME, activity.javaClass)
        }
    }
}
