/*
 * Fetches unconfirmed payments and publishes the outcome through liveData, which is created on
 * first access. The link is looked up on the secure session entry point by a relation name taken
 * from string resources.
 */
package payment.unconfirmed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import app.session2.SessionLinks
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentUnconfirmedDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentsUnconfirmedDTO

class UnconfirmedPaymentsViewModel : ViewModel() {

    internal val liveData: MutableLiveData<Result<PaymentsUnconfirmedDTO>> by lazy { MutableLiveData<Result<PaymentsUnconfirmedDTO>>() }
    internal val payments: HashMap<String, PaymentUnconfirmedDTO> = hashMapOf()

    internal fun loadUnconfirmedPayments(activity: BaseActionBarActivity) {
        // If there is no secure entry point, or it has no such link, no request is made and
        // liveData never receives a value.
        SessionLinks.getSecureEntryPoint()?.let { root ->
            root.getLink(activity.getString(R.string.rel_payment_unconfirmed))?.let {
                RestClientWrapper.fetch(it, PaymentsUnconfirmedDTO::class.java) {
                    // postValue can be called from any thread. Observers receive the value on the
                    // main thread, and if several posts happen before delivery, only the last is
                    // dispatched.
                    liveData.postValue(it)
                }
            }
        }
    }
}
