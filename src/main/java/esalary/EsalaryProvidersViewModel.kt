/*
 * Requests the e-salary provider context over REST and exposes it through LiveData. fetchProviders
 * looks up a session link by a relation name from string resources, requests it, and posts the
 * result so that observers of getProviders receive it.
 */
package esalary

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import app.session2.SessionLinks
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.EsalaryProvidersContextDTO

class EsalaryProvidersViewModel : ViewModel() {
    private val providersLiveData by lazy { MutableLiveData<Result<EsalaryProvidersContextDTO>>() }

    fun fetchProviders(activity: BaseActionBarActivity) {
        val link = SessionLinks.getLink(activity.getString(R.string.rel_esalary))
        // With no session link for this relation, no request is made and the LiveData keeps its
        // previous value.
        link?.let {
            RestClientWrapper.getGeneric(link, EsalaryProvidersContextDTO::class.java) { result ->
                providersLiveData.postValue(result)
            }
        }
    }

    fun getProviders(): MutableLiveData<Result<EsalaryProvidersContextDTO>> {
        return providersLiveData
    }

}
