package app.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.RestErrorType
import app.rest.error.RestException
import app.rest.error.Result
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentTemplateDetailsDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentTemplateListDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentVirtualCodeDetailsDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.VirtualCodeDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentContextDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentDTO

/**
 * View model for payment(s).
 */
class PaymentViewModel : ViewModel() {

    /**
     * Collection of live data to use in views.
     */
    val contextData: MutableLiveData<Result<PaymentContextDTO>> by lazy { MutableLiveData<Result<PaymentContextDTO>>() }
    /**
     * Each LiveData is created on first access and holds no value until a load posts one.
     */
    val virtualCodeData: MutableLiveData<Result<PaymentVirtualCodeDetailsDTO>> by lazy { MutableLiveData<Result<PaymentVirtualCodeDetailsDTO>>() }
    val templateListData: MutableLiveData<Result<PaymentTemplateListDTO>> by lazy { MutableLiveData<Result<PaymentTemplateListDTO>>() }
    val templateDetailsData: MutableLiveData<Result<PaymentTemplateDetailsDTO>> by lazy { MutableLiveData<Result<PaymentTemplateDetailsDTO>>() }

    /**
     * Current payment, null until set.
     */
    var payment: PaymentDTO? = null

    /**
     * Clears all loaded results and the current payment.
     */
    fun clearResults() {
        // Uses value rather than postValue, so this must run on the main thread; observers then
        // receive null and must handle it.
        contextData.value = null
        virtualCodeData.value = null
        templateListData.value = null
        templateDetailsData.value = null
        // payment is a plain field with no observers, so clearing it notifies nothing.
        payment = null
    }

    /**
     * Convenience-method for getting payment context at once.
     */
    val paymentContext: PaymentContextDTO?
        get() = contextData.value?.value

    /**
     * Get payment context using specified link.
     */
    fun loadPaymentContext(paymentContextLink: LinkDTO?) {
        // A null link never reaches the network; observers get an UNKNOWN failure instead.
        if (paymentContextLink != null) {
            // get information with the hal link
            RestClientWrapper.getGeneric<PaymentContextDTO>(paymentContextLink,
                    PaymentContextDTO::class.java) { result ->
                contextData.postValue(result)
            }
        } else {
            // handle missing hal link
            contextData.postValue(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }
    }

    /**
     * Get payment context using specified link.
     */
    fun loadPaymentContextAgain(paymentContextLink: LinkDTO?) {
        // Same request and target as loadPaymentContext, so the new result replaces any earlier
        // context.
        if (paymentContextLink != null) {
            // get information with the hal link
            RestClientWrapper.getGeneric<PaymentContextDTO>(paymentContextLink,
                    PaymentContextDTO::class.java) { result ->
                contextData.postValue(result)
            }
        } else {
            // handle missing hal link
            contextData.postValue(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }
    }

    /**
     * Get template detail information using specified link.
     */
    fun loadTemplateDetails(templateDetailsLink: LinkDTO?) {
        // A later call overwrites the previous result in templateDetailsData, whether it succeeded
        // or failed.
        if (templateDetailsLink != null) {
            // get information with the hal link
            RestClientWrapper.getGeneric<PaymentTemplateDetailsDTO>(templateDetailsLink,
                PaymentTemplateDetailsDTO::class.java) { result ->
                templateDetailsData.postValue(result)
            }
        } else {
            // handle missing hal link
            templateDetailsData.postValue(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }
    }

    /**
     * Get payment templates list using specified link.
     */
    fun loadTemplateList(templateListLink: LinkDTO?) {
        // Results land in templateListData, replacing any earlier list or failure.
        if (templateListLink != null) {
            // get information with the hal link
            RestClientWrapper.getGeneric<PaymentTemplateListDTO>(templateListLink,
                PaymentTemplateListDTO::class.java) { result ->
                templateListData.postValue(result)
            }
        } else {
            // handle missing hal link
            templateListData.postValue(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }
    }

    /**
     * Get virtual code details using specified link.
     */
    fun loadVirtualCode(virtualCodeLink: LinkDTO?, virtualCode: String) {
        if (virtualCodeLink != null) {
            // Unlike the other loaders this is a POST, sending the code wrapped in a
            // VirtualCodeDTO body.
            RestClientWrapper.postWithPayload<PaymentVirtualCodeDetailsDTO>(virtualCodeLink,
                    PaymentVirtualCodeDetailsDTO::class.java, VirtualCodeDTO(virtualCode)) {
                // postValue works from any thread; if several results are posted before delivery,
                // observers see only the latest.
                virtualCodeData.postValue(it)
            }
        } else {
            // Posted rather than set, so a missing link reports failure the same way as a network
            // result.
            virtualCodeData.postValue(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }
    }
}
