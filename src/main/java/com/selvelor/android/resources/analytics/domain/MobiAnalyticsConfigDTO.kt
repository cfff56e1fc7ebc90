package com.selvelor.android.resources.analytics.domain

import androidx.annotation.Keep

/**
 * DTO for retrieving Analytics configuration
 */
@Keep
public data class MobiAnalyticsConfigDTO(
    /** Adobe configuration */
    val adobe: AdobeConfigurationDTO?,
    /** Specification defined in the configuration */
    val specification: MobiAnalyticsSpecificationDTO?,
)
