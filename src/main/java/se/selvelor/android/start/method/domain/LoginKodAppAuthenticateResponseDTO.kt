/*
 * KodApp authenticate response with a nullable result, an iteration sleep time and inherited
 * links. AUTHENTICATE_REL has the same text as the BankID relation name.
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class LoginKodAppAuthenticateResponseDTO(
    val result: KodAppResultType?,
    val iterationSleepTime: Int?
) : LinkContainerDTO() {
    companion object {
        internal const val AUTHENTICATE_REL: String = "authenticate"
    }
}
