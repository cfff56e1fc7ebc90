/*
 * Wraps a plain string as an AnalyticsId and returns it unchanged.
 */
package se.selvelor.android.sign

import se.selvelor.android.analytics.database.AnalyticsId

internal class ScreenAnalyticsId(private val value: String) : AnalyticsId {
    override fun getValue() = value
}
