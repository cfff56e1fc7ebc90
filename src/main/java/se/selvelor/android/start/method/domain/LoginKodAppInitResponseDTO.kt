/*
 * KodApp init response with a nullable result, an initial sleep time and inherited links.
 * CODE_APP_LOGIN_REL names the link relation.
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class LoginKodAppInitResponseDTO(
    val result: KodAppResultType?,
    val initialSleepTime: Int?
) : LinkContainerDTO() {
    companion object {
        internal const val CODE_APP_LOGIN_REL: String = "codeapp-login"
    }
}
