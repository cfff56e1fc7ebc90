/*
 * Ticket status with nullable fields and an expiry check.
 */
package com.selvelor.mobile.android.usersettings.domain

import androidx.annotation.Keep

@Keep
data class TicketStatusDTO(
    val active: Boolean?,
    val daysLeft : Int?
) {
    /**
     * A null or false active, or a null daysLeft, gives false; daysLeft 3 with a threshold of 5
     * gives true.
     */
    fun isExpiring(expiresAtDaysLeft: Int): Boolean {
        return active == true && daysLeft?.let {
            it <= expiresAtDaysLeft
        } ?: false
    }
}
