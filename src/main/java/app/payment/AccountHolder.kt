package app.payment

import com.selvelor.mobile.android.fipriv.accounts.domain.AccountDTO

/**
 * Holds an account in memory.
 */
object AccountHolder {
    /**
     * Exposes a static getter and setter to Java callers; starts null.
     */
    @JvmStatic
    var account: AccountDTO? = null
}
