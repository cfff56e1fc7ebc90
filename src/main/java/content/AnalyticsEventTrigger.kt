package content

import se.selvelor.android.analytics.SHBAnalyticsEvent

/**
 * The label and callback are given at construction and set only inside this class. Both default to null.
 */
class AnalyticsEventTrigger(label: String? = null, onEvent: ((SHBAnalyticsEvent) -> Unit)? = null) : EventTrigger {
    var label: String? = label
        private set
    var onEvent: ((SHBAnalyticsEvent) -> Unit)? = onEvent
        private set

    companion object
}
