/*
 * Loads payment data and publishes each fetch result through LiveData. loadPaymentContext fetches
 * the payment context from a given link, or else from the link found on the session's secure entry
 * point. loadTemplateDetails fetches template details for a link. Results are sent with postValue,
 * which can be called from any thread and delivers to observers on the main thread.
 */
package payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentTemplateDetailsDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentContextDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.paymentTemplates.domain.PaymentTemplateDetailsSpecDTO
import app.network.RestClientWrapper
import app.rest.error.Result
import app.session2.SessionLinks

class PaymentViewModel : ViewModel() {
    val contextLiveData by lazy { MutableLiveData<Result<PaymentContextDTO>>() }
    val templateDetailsLiveData by lazy { MutableLiveData<Result<PaymentTemplateDetailsDTO>>() }
    var templateSpec: PaymentTemplateDetailsSpecDTO? = null

    fun loadPaymentContext(activity: BaseActionBarActivity, link: LinkDTO? = null) {
        // Without an explicit link, the payment context link is taken from the session's links
        val effectiveLink = link ?: SessionLinks.getSecureEntryPoint()?.getLink(activity.getString(R.string.rel_payment_ctx))
        // When neither a link nor the session's payment context link is found, nothing is fetched
        // and contextLiveData gets no new value.
        if (effectiveLink != null) {
            RestClientWrapper.fetch(effectiveLink, PaymentContextDTO::class.java) { result ->
                contextLiveData.postValue(result)
            }
        }
    }

    fun loadTemplateDetails(link: LinkDTO?) {
        // A null link is ignored, so templateDetailsLiveData keeps whatever value it already had.
        link?.let {
            RestClientWrapper.fetch(it, PaymentTemplateDetailsDTO::class.java) { result ->
                templateDetailsLiveData.postValue(result)
            }
        }
    }
}
