package content

import se.selvelor.android.analytics.SHBAnalyticsEvent

/**
 * The label and callback are set only inside this class. Both start null.
 */
class AnalyticsEventTrigger : EventTrigger {
    var label: String? = null
        private set
    var onEvent: ((SHBAnalyticsEvent) -> Unit)? = null
        private set

    companion object
}
