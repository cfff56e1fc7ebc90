package com.selvelor.android.resources.analytics.domain

import androidx.annotation.Keep

/**
 * DTO for retrieving Mobi Analytics specification
 */
@Keep
public data class MobiAnalyticsDTO(
    /** Analytics configuration */
    val analyticsConfig: MobiAnalyticsConfigDTO?,
    /** Map of each mobi analytics entry */
    val specification: Map<String, MobiAnalyticsEntryDTO>?,
) {
    public companion object {
        /**
         * Both relations share the name "analytics", so the open or secure context decides which
         * link is followed.
         */
        public const val OPEN_ANALYTICS_REL: String = "analytics"
        public const val SECURE_ANALYTICS_REL: String = "analytics"
    }
}
