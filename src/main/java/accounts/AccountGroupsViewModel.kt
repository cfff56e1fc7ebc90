/*
 * Fetches account groups from the session's accounts link and publishes the request's result
 * through LiveData.
 */
package accounts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.accounts.domain.AccountGroupDTO
import app.network.RestClientWrapper
import app.rest.error.Result
import app.session2.SessionLinks

class AccountGroupsViewModel : ViewModel() {
    val accountGroups by lazy { MutableLiveData<Result<AccountGroupDTO>>() }

    fun loadAccountGroups(activity: BaseActionBarActivity) {
        // If the session has no link for this relation, no request is made and accountGroups keeps
        // its previous value.
        SessionLinks.getLink(activity.getString(R.string.rel_accounts))?.let {
            // postValue lets the callback run off the main thread.
            RestClientWrapper.getGeneric(it, AccountGroupDTO::class.java) { result -> accountGroups.postValue(result) }
        }
    }
}
