/*
 * Holds the parsed result of a Mobile BankID signing step (a result code and a wait time), along
 * with constants for comparing results and looking up a link.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class SigningMobileBankIdAuthenticateDTO(
    val result: String?,
    val iterationSleepTime: Int?
) : LinkContainerDTO() {

    companion object {
        const val SIGN_CONFIRMED = "SIGN_CONFIRMED"
        const val CONTINUE = "CONTINUE"
        const val CONFIRM_EXECUTE_REL = "confirmexecute"
    }
}
