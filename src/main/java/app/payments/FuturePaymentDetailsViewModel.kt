/*
 * Fetches one upcoming payment's label-value details: loadPayment passes the link to
 * RestClientWrapper and stores the Result it returns in the LiveData that details() exposes to
 * observers.
 */
package app.payments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.LabelValueListDTO
import com.selvelor.android.resources.domain.LinkDTO

/** One upcoming payment's details (label-values with its e-invoice, delete and edit links). */
class FuturePaymentDetailsViewModel : ViewModel() {
    private val details = MutableLiveData<Result<LabelValueListDTO>>()

    fun details(): LiveData<Result<LabelValueListDTO>> = details

    fun loadPayment(activity: BaseActionBarActivity, link: LinkDTO) {
        // Assigning value rather than using postValue needs this callback to run on the main
        // thread, and each load overwrites the previous Result.
        RestClientWrapper.getGeneric(link, LabelValueListDTO::class.java) { details.value = it }
    }
}
