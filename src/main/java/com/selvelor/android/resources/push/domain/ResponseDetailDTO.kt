/*
 * Carries a response's success flag, user identifier and error detail, all nullable.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class ResponseDetailDTO(
        val error: ErrorDetailDTO?,
        val userIdentifier: String?,
        val success: Boolean?
)
