/*
 * Response to the activation-code post. The card-reader screen only checks that the body is
 * non-null and never reads `result`.
 */
package se.selvelor.android.activation.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
internal data class CheckAgreementResponseDTO(val result: String?) : LinkContainerDTO() {
    companion object {
        const val ACTIVATE_BANKID_REL = "activate"
    }
}
