package com.selvelor.android.resources.analytics.domain

import androidx.annotation.Keep

/**
 * DTO for retrieving Mobi Analytics entry
 */
@Keep
public data class MobiAnalyticsEntryDTO(
    /** Payload with Analytics data */
    val payload: String?,
)
