/*
 * Receipt payload built on the component container, with the other three base arguments null,
 * adding the signing step, an optional indicator and a message.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.ComponentGroupDTO

@Keep
class ReceiptDTO(val receiptStep: SigningStepType?,
                 val receiptIndicator: ReceiptIndicatorDTO?,
                 val receiptMessage: String?,
                 initComponentGroups: List<ComponentGroupDTO>)
    :ComponentContainerDTO(initComponentGroups, null, null, null)
