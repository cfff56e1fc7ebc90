/*
 * BankID authenticate response with a nullable result, an iteration sleep time and inherited
 * links. AUTHENTICATE_REL names the link relation.
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
class BankIdAuthenticateResponseDTO(
    val result: BankIdAuthenticateResponseType?,
    val iterationSleepTime: Int?
) : LinkContainerDTO() {
    companion object {
        internal const val AUTHENTICATE_REL: String = "authenticate"
    }
}
