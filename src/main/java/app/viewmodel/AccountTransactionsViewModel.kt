/*
 * Fetches the transactions behind a caller-supplied link and posts each Result to the
 * accountTransactions LiveData.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.fipriv.accounts.domain.AccountTransactionsDTO

class AccountTransactionsViewModel : ViewModel() {
    /**
     * Created on first access, so observers and load calls share one instance.
     */
    val accountTransactions by lazy { MutableLiveData<Result<AccountTransactionsDTO>>() }

    fun loadAccountTransactions(link: LinkDTO) {
        RestClientWrapper.fetch(link, AccountTransactionsDTO::class.java) {
            accountTransactions.postValue(it)
        }
    }
}
