package payments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import app.session2.SessionLinks
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.LabelValueListDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.FuturePaymentsDTO
import java.util.Calendar

/**
 * The upcoming (confirmed) payments from the secure entry point's link, with the list's account and
 * "until" date filters, and the details of the payment being deleted (shared by the delete screens).
 */
class FuturePaymentsViewModel : ViewModel() {
    private val payments = MutableLiveData<Result<FuturePaymentsDTO>>()
    private var accountNumber: String? = null
    private var date: Calendar? = null

    /** The payment details the delete confirm and receipt screens show. */
    val paymentDetails = MutableLiveData<LabelValueListDTO?>()

    fun futurePayments(): LiveData<Result<FuturePaymentsDTO>> = payments

    /** Without the link nothing is loaded and the value stays as it was. */
    fun loadPayments(activity: BaseActionBarActivity) {
        SessionLinks.getLink(activity.getString(R.string.rel_payment_confirmed))?.let { link ->
            RestClientWrapper.getGeneric(link, FuturePaymentsDTO::class.java) { payments.value = it }
        }
    }

    /** The selected account's number; null for all accounts. */
    fun selectedAccountNumber() = accountNumber

    fun selectAccount(number: String?) {
        accountNumber = number
    }

    /** The last pay date shown; null for no limit. */
    fun selectedDate() = date

    fun selectDate(date: Calendar?) {
        this.date = date
    }
}
