/*
 * The two activation states used as the status type of ActivateLongLivedTicketResponseDTO.
 */
package com.selvelor.mobile.android.usersettings.domain

import androidx.annotation.Keep

@Keep
enum class LongLivedTicketActivationStatus {
    ACTIVE,
    INACTIVE
}
