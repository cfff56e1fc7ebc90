/*
 * Result of a code-card confirm-execute call, with a non-null result and the relation name
 * "confirmexecute".
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep

@Keep
data class SigningCodeCardConfirmExecuteResponseDTO(
        val result: CodeCardSigningResultType) {

    companion object {
        const val CONFIRM_EXECUTE_REL = "confirmexecute"
    }
}
