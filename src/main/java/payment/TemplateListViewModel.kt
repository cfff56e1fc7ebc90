/*
 * Fetches the payment template list through the session's secure entry point and posts the result
 * to templateListLiveData.
 */
package payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentTemplateListDTO
import app.network.RestClientWrapper
import app.rest.error.Result
import app.session2.SessionLinks

class TemplateListViewModel : ViewModel() {
    val templateListLiveData by lazy { MutableLiveData<Result<PaymentTemplateListDTO>>() }

    fun loadTemplates(activity: BaseActionBarActivity) {
        // If the session has no secure entry point, or that entry point lacks the templates link,
        // nothing is fetched and observers receive no value.
        SessionLinks.getSecureEntryPoint()?.let { secureEntryPoint ->
            secureEntryPoint.getLink(activity.getString(R.string.rel_payment_templates))?.let { link ->
                RestClientWrapper.fetch(link, PaymentTemplateListDTO::class.java) { result ->
                    templateListLiveData.postValue(result)
                }
            }
        }
    }
}
