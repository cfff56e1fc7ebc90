package se.selvelor.android.analytics

import androidx.annotation.Keep

/**
 * Two part message information for toasts displayed by the analytics classes.
 */
@Keep
data class SHBAnalyticsToastInfo(val title: String, val message: String)
