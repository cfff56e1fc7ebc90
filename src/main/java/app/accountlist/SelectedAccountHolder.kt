/*
 * Process-wide singleton holding one selected account; each set replaces it, and null clears it.
 */
package app.accountlist

import com.selvelor.mobile.android.fipriv.accounts.domain.AccountDTO

object SelectedAccountHolder  {
    private var selectedAccount: AccountDTO? = null

    fun setSelectedAccount(account: AccountDTO?) {
        this.selectedAccount = account
    }
}
