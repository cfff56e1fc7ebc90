/*
 * Keeps the transfer context result and the chosen transfer spec across configuration changes.
 * loadTransferContext fetches the context and sets the result on the live data that
 * getContextLiveData returns.
 */
package app.transfer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import app.session2.SessionLinks
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.TransferContextDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.TransferSpecDTO
import com.selvelor.mobile.android.fipriv.R

class TransferViewModel : ViewModel() {
    private var spec: TransferSpecDTO? = null
    private val contextHolder: MutableLiveData<Result<TransferContextDTO>> by lazy { MutableLiveData<Result<TransferContextDTO>>() }

    fun getContextLiveData() = contextHolder

    /**
     * Does nothing, and leaves the live data unchanged, when there is no secure entry point or it
     * has no link for the transfer context relation.
     */
    fun loadTransferContext(activity: BaseActionBarActivity) {
        SessionLinks.getSecureEntryPoint()?.let {
            it.getLink(activity.getString(R.string.rel_transfer_ctx))?.let { linkDTO ->
                RestClientWrapper.getGeneric(linkDTO, TransferContextDTO::class.java) {
                    getContextLiveData().value = it
                }
            }
        }
    }

    fun getSpec() = spec

    fun setSpec(spec: TransferSpecDTO?) {
        this.spec = spec
    }
}
