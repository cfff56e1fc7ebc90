package com.selvelor.android.resources.analytics.domain

import androidx.annotation.Keep

/**
 * DTO for retrieving adobe configuration
 */
@Keep
public data class AdobeConfigurationDTO(
    /** Adobe app id */
    val appId: String?,
)
