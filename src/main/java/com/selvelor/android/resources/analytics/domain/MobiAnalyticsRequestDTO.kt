package com.selvelor.android.resources.analytics.domain

import androidx.annotation.Keep

/**
 * DTO for Analytics request
 */
@Keep
public data class MobiAnalyticsRequestDTO(
    /** Analytics version */
    val version: String,
    /** Last time updated */
    val lastUpdated: String,
)
