package com.selvelor.android.resources.analytics.domain

import androidx.annotation.Keep

/**
 * DTO for retrieving Analytics specification
 */
@Keep
public data class MobiAnalyticsSpecificationDTO(
    /** Status of analytics version match */
    val specificationStatus: SpecificationStatusType?,
    /** Analytics Version */
    val version: String?,
    /** Analytics version timestamp */
    val timestamp: String?,
)
