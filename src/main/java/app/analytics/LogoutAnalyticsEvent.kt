/*
 * Maps each logout entry point to a fixed analytics event, built once per enum constant, so
 * callers pass a constant and read its event instead of assembling category, action and label
 * themselves. Three constants use the LOGOUT category with an active or inactive logout action.
 * BOTTOM_NAVIGATION_BAR instead uses the NAVIGATION category with a bottom navigation icon action.
 */
package app.analytics

import se.selvelor.android.analytics.SHBAnalyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsEventLabel

enum class LogoutAnalyticsEvent(val event: SHBAnalyticsEvent) {

    ACTION_BAR(
        SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.LOGOUT,
            SHBAnalyticsEventAction.ACTIVE_LOGOUT,
            SHBAnalyticsEventLabel.LABEL_MENU
        )
    ),

    BOTTOM_NAVIGATION_BAR(
        SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.NAVIGATION,
            SHBAnalyticsEventAction.BOTTOM_NAVIGATION_ICON,
            SHBAnalyticsEventLabel.LABEL_LOG_OUT
        )
    ),

    NAVIGATION_BACK(
        SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.LOGOUT,
            SHBAnalyticsEventAction.ACTIVE_LOGOUT,
            SHBAnalyticsEventLabel.LABEL_BACK
        )
    ),

    AUTO_LOGOFF(
        SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.LOGOUT,
            SHBAnalyticsEventAction.INACTIVE_LOGOUT,
            SHBAnalyticsEventLabel.LABEL_INACTIVE_LOG_OUT
        )
    )
}
