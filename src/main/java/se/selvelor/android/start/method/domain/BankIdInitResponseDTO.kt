/*
 * BankID init response with a nullable auto-start token, an initial sleep time and inherited
 * links. BANKID_LOGIN_REL names the link relation.
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class BankIdInitResponseDTO(
    val autoStartToken: String?,
    val initialSleepTime: Int?
) : LinkContainerDTO() {
    companion object {
        internal const val BANKID_LOGIN_REL: String = "bankid-login"
    }
}
