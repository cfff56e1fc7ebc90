/*
 * Exposes receipt screen state as a read-only flow that starts Idle and becomes Loaded when a
 * receipt page DTO is passed to loadReceipt.
 */
package bankid.renew.polling

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.selvelor.android.activation.renew.domain.ReceiptPageDTO

internal class ReceiptViewModel: ViewModel() {
    private val mutableState = MutableStateFlow<ReceiptState>(ReceiptState.Idle)

    val state = mutableState.asStateFlow()

    /**
     * Repeated calls simply replace the held DTO.
     */
    fun loadReceipt(dto: ReceiptPageDTO) {
        mutableState.value = ReceiptState.Loaded(dto)
    }

    sealed class ReceiptState {
        object Idle: ReceiptState()
        class Loaded(val dto: ReceiptPageDTO): ReceiptState()
    }
}
