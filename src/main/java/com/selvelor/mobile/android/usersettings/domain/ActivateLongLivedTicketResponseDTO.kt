/*
 * Pairs a nullable activation status with a nullable ticket string.
 */
package com.selvelor.mobile.android.usersettings.domain

import androidx.annotation.Keep

@Keep
data class ActivateLongLivedTicketResponseDTO(
    val status: LongLivedTicketActivationStatus?,
    val ticket: String?
)
