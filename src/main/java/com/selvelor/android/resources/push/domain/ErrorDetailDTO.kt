/*
 * Pairs an optional error code with an optional error message.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class ErrorDetailDTO(
        val errorCode: String?,
        val errorMessage: String?
)
