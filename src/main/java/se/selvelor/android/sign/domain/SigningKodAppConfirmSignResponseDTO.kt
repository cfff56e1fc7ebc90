/*
 * Holds only an optional initial sleep time for code-app signing, plus inherited links.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class SigningKodAppConfirmSignResponseDTO(
        val initialSleepTime: Int?): LinkContainerDTO()
