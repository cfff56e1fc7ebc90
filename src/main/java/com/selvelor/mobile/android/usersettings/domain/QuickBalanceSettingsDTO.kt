/*
 * Holds quick balance settings texts, the selectable accounts and the ticket status, and exposes
 * three links that it resolves from LinkContainerDTO by private relation names.
 */
package com.selvelor.mobile.android.usersettings.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.android.resources.domain.LinkDTO

@Keep
data class QuickBalanceSettingsDTO(
    val heading: String?,
    val text: String?,
    val securityDisclaimerText: String?,
    val selectAccountText: String?,
    val accounts: List<QuickBalanceAccountDTO>?,
    val ticketStatus: TicketStatusDTO?
) : LinkContainerDTO() {
    /**
     * Each link property is a getter with no backing field, so every read calls getLink again and
     * may return null.
     */
    val quickBalanceDisableLink: LinkDTO?
        get() = getLink(QUICK_BALANCE_DISABLE_REL)

    val quickBalanceEnableLink: LinkDTO?
        get() = getLink(QUICK_BALANCE_ENABLE_REL)

    val quickBalanceUpdateAccountsLink: LinkDTO?
        get() = getLink(QUICK_BALANCE_UPDATE_ACCOUNTS_REL)

    /**
     * These relation names are private, so callers can reach the three links only through the
     * properties above.
     */
    companion object {
        private const val QUICK_BALANCE_DISABLE_REL = "quick-balance-disable"
        private const val QUICK_BALANCE_ENABLE_REL = "quick-balance-enable"
        private const val QUICK_BALANCE_UPDATE_ACCOUNTS_REL = "quick-balance-update-accounts"
    }
}
