/*
 * Holds the transfer confirmation receipt result in mutable live data that others set and observe;
 * it starts empty.
 */
package app.transfer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.rest.error.Result
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.TransferConfirmReceiptDTO

class TransferConfirmViewModel : ViewModel() {

    val receiptLiveData: MutableLiveData<Result<TransferConfirmReceiptDTO>> = MutableLiveData()

}
