/*
 * Holds allowed secure and open API version lists; either may be null.
 */
package se.selvelor.android.start.domain

import androidx.annotation.Keep

@Keep
data class ApiVersionsDTO(
    val allowedSecureApiVersions: List<String>?,
    val allowedOpenApiVersions: List<String>?
)
