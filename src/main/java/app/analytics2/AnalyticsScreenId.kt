/*
 * Maps each screen constant to the string identifier reported through the AnalyticsId interface.
 */
package app.analytics2

import se.selvelor.android.analytics.database.AnalyticsId

enum class AnalyticsScreenId(private val value: String) : AnalyticsId {
    STARTPAGE("scr.startpage-logged-on"),
    SETTINGS_NOTIFICATIONS("scr.settings.notifications");

    override fun getValue() = value
}
