/*
 * Resolves the accounts link from the session by its relation name, fetches the account groups
 * from it, and posts each Result to observable LiveData.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import app.session2.SessionLinks
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.accounts.domain.AccountGroupDTO

class AccountGroupViewModel : ViewModel() {
    val accountGroups by lazy { MutableLiveData<Result<AccountGroupDTO>>() }
    fun loadAccountGroups(activity: BaseActionBarActivity) {
        val link = SessionLinks.getLink(activity.getString(R.string.rel_accounts))
        // If no session link matches the relation, nothing is fetched and accountGroups keeps its
        // previous value.
        link?.let {
            RestClientWrapper.getGeneric(it, AccountGroupDTO::class.java) {
                // postValue lets this callback deliver from any thread.
                accountGroups.postValue(it)
            }
        }
    }
}
