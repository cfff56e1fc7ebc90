/*
 * Confirms a signing by sending a PUT with no payload to the given link, then reports the outcome
 * through one of two callbacks.
 */
package app.signing

import android.app.Activity
import app.links.LinkLauncher
import app.network.RestClientWrapper
import app.rest.error.Result
import app.rest.error.RestException
import com.selvelor.android.resources.domain.LinkDTO
import se.selvelor.android.sign.domain.SigningSuppressedConfirmSignDTO

class SigningConfirmAction(
    private val onSigningFailed: (RestException?, String?) -> Unit,
    private val onSigningDone: () -> Unit
) : LinkLauncher() {
    override fun open(link: LinkDTO, activity: Activity) {
        RestClientWrapper.putWithPayload(
            link = link,
            clazz = SigningSuppressedConfirmSignDTO::class.java,
            payload = null
        ) { data: Result<SigningSuppressedConfirmSignDTO> ->
            if (data.isSuccess && data.value?.result == "SIGN_CONFIRMED") {
                // Reached only when the request succeeded and the response result equals the
                // confirmation value; any other result or a null body goes to failure.
                onSigningDone()
            } else {
                // No message is passed as the second argument.
                onSigningFailed(data.exceptionOrNull(), null)
            }
        }
    }
}
