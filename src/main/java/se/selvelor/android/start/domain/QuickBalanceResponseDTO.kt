/*
 * Wraps a quick balance with its description, overdraft flag and unavailability message.
 */
package se.selvelor.android.start.domain

import androidx.annotation.Keep

@Keep
data class QuickBalanceResponseDTO(
    val balance: QuickBalanceDTO?,
    val amountTypeDescription: String?,
    val overdraft: Boolean?,
    val balanceNotAvailableMessage: String?
)
