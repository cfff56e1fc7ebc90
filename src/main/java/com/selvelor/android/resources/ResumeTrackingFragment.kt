package com.selvelor.android.resources

import androidx.fragment.app.Fragment
import se.selvelor.android.analytics.CrashlyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsTracker

/**
 * Base fragment that records each resume of the concrete fragment for crash reports, as
 * [BaseActionBarActivity] does for activities.
 */
abstract class ResumeTrackingFragment : Fragment() {

    override fun onResume() {
        super.onResume()
        // A failure while logging must never fail the resume.
        runCatching {
            SHBAnalyticsTracker.sendMessageToCrashlytics(CrashlyticsEvent.ONRESUME, javaClass)
        }
    }
}
