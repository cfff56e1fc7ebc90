/*
 * Response to the activation-init post. It holds an optional challenge to show on the card-reader
 * screen, plus links that are looked up by rel name.
 */
package se.selvelor.android.activation.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
internal data class InitActivationResponseDTO(val challenge: String?) : LinkContainerDTO() {
    companion object {
        const val INIT_ACTIVATION_REL = "initActivation"
        const val INIT_MRTD_ACTIVATION_REL = "initMrtdActivation"
    }
}
