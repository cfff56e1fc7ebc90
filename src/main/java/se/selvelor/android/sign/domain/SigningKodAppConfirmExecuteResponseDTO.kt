/*
 * Code-app confirm-execute response with an optional result and iteration sleep time, plus links.
 * Its CONFIRM_EXECUTE_REL value equals the one in the code-card response.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO
import se.selvelor.android.start.method.domain.KodAppResultType

@Keep
data class SigningKodAppConfirmExecuteResponseDTO(
        val result: KodAppResultType?,
        val iterationSleepTime: Int?): LinkContainerDTO()
{
    companion object {
        const val CONFIRM_EXECUTE_REL = "confirmexecute"
    }
}
