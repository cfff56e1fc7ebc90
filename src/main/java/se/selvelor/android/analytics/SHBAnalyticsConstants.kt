/*
 * Builds SHBAnalyticsEvent values from fixed category and action pairs, so callers supply only the
 * label. Each factory constructs a new event and sends nothing; the caller must call send on the
 * result. The String and SHBAnalyticsEventLabel overloads go to different event constructors, and
 * the label enum is reduced to its rawValue there. @JvmStatic lets Java call most factories
 * directly; the rest need the INSTANCE reference.
 */
package se.selvelor.android.analytics

object SHBAnalyticsConstants {
    /**
     * Uses category INFO with action ALERT_SHOWN. The label is passed through unvalidated, so an
     * empty string reaches the event as-is, unlike the checks in the JSON constructor.
     */
    @JvmStatic
    fun eventActionInfoAlertShown(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.INFO,
            SHBAnalyticsEventAction.ALERT_SHOWN,
            label
        )
    }

    @JvmStatic
    fun eventActionInfoShown(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.INFO,
            SHBAnalyticsEventAction.INFO_SHOWN,
            label
        )
    }

    @JvmStatic
    fun eventButtonSelect(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.INTERACTION,
            SHBAnalyticsEventAction.SELECT,
            label
        )
    }

    @JvmStatic
    fun eventCall(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.INTERACTION,
            SHBAnalyticsEventAction.CALL,
            label
        )
    }

    /**
     * The email address itself fills the label slot, so that address is what the tracker receives
     * as the label.
     */
    @JvmStatic
    fun eventEmail(emailAddress: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.INTERACTION,
            SHBAnalyticsEventAction.EMAIL,
            emailAddress
        )
    }

    @JvmStatic
    fun eventExpandList(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.INTERACTION,
            SHBAnalyticsEventAction.EXPAND,
            label
        )
    }

    /**
     * Uses category EXTERNAL_LINK with action OPEN_WEB_PAGE. The caller decides whether a page
     * title or a URL becomes the label.
     */
    @JvmStatic
    fun eventExternalNavigation(titleOrUrl: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.EXTERNAL_LINK,
            SHBAnalyticsEventAction.OPEN_WEB_PAGE,
            titleOrUrl
        )
    }

    fun eventFundTradingRiskInfoClosed(): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.TOP_BANNER,
            SHBAnalyticsEventAction.DISMISS,
            SHBAnalyticsEventLabel.LABEL_RISK_INFO_CLOSE
        )
    }

    /**
     * Counterpart of the close event: it uses the same TOP_BANNER category, but with action
     * IMPRESSION and label LABEL_RISK_INFO_SHOW.
     */
    fun eventFundTradingRiskInfoShown(): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.TOP_BANNER,
            SHBAnalyticsEventAction.IMPRESSION,
            SHBAnalyticsEventLabel.LABEL_RISK_INFO_SHOW
        )
    }

    @JvmStatic
    fun eventFilePDF(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.FILE,
            SHBAnalyticsEventAction.PDF,
            label
        )
    }

    @JvmStatic
    fun eventInfoPress(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.INFO,
            SHBAnalyticsEventAction.PRESS,
            label
        )
    }

    @JvmStatic
    fun eventInteractionEnableDisable(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.INTERACTION,
            SHBAnalyticsEventAction.ENABLE_DISABLE,
            label
        )
    }

    /**
     * Produces the same INTERACTION/PRESS event as the enum overload below. The two differ only in
     * which constructor turns the label into a string.
     */
    @JvmStatic
    fun eventInteractionPress(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.INTERACTION,
            SHBAnalyticsEventAction.PRESS,
            label
        )
    }

    @JvmStatic
    fun eventInteractionPress(label: SHBAnalyticsEventLabel): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.INTERACTION,
            SHBAnalyticsEventAction.PRESS,
            label
        )
    }

    /**
     * Uses the screen's rawValue as the label, so a tap on the bottom bar is recorded under
     * NAVIGATION/BOTTOM_NAVIGATION_ICON with the screen name.
     */
    @JvmStatic
    fun eventNavigationBottomNavigationIcon(screen: SHBAnalyticsEventScreenName): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.NAVIGATION,
            SHBAnalyticsEventAction.BOTTOM_NAVIGATION_ICON,
            screen.rawValue
        )
    }

    /**
     * Takes an enum label and mirrors the String overload below; both produce NAVIGATION/PRESS.
     */
    @JvmStatic
    fun eventNavigationPress(label: SHBAnalyticsEventLabel): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.NAVIGATION,
            SHBAnalyticsEventAction.PRESS,
            label
        )
    }

    @JvmStatic
    fun eventNavigationPress(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.NAVIGATION,
            SHBAnalyticsEventAction.PRESS,
            label
        )
    }

    @JvmStatic
    fun eventNavigationPuff(label: SHBAnalyticsEventLabel): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.NAVIGATION,
            SHBAnalyticsEventAction.PUFF,
            label
        )
    }

    @JvmStatic
    fun eventNavigationPuff(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.NAVIGATION,
            SHBAnalyticsEventAction.PUFF,
            label
        )
    }

    @JvmStatic
    fun eventNavigationStartPageIcon(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.NAVIGATION,
            SHBAnalyticsEventAction.START_PAGE_ICON,
            label
        )
    }

    /**
     * Fixes the action to PLAY. The overload below keeps category VIDEO but lets the caller choose
     * any action.
     */
    @JvmStatic
    fun eventPlayVideo(url: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.VIDEO,
            SHBAnalyticsEventAction.PLAY,
            url
        )
    }

    @JvmStatic
    fun eventPlayVideo(action: SHBAnalyticsEventAction, label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.VIDEO,
            action,
            label
        )
    }

    fun eventPushDecryptionFailure(): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.ERROR,
            SHBAnalyticsEventAction.PUSH,
            SHBAnalyticsEventLabel.LABEL_DECRYPT
        )
    }

    /**
     * Shares action TECHNICAL with eventTechnicalSecurity; only the category differs, INFO here
     * and SECURITY there.
     */
    @JvmStatic
    fun eventTechnicalInfo(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.INFO,
            SHBAnalyticsEventAction.TECHNICAL,
            label
        )
    }

    @JvmStatic
    fun eventTechnicalSecurity(label: String): SHBAnalyticsEvent {
        return SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.SECURITY,
            SHBAnalyticsEventAction.TECHNICAL,
            label
        )
    }
}
