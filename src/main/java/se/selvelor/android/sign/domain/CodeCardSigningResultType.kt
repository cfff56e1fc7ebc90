/*
 * Two outcomes carried in the result field of the code-card confirm-execute response.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep

@Keep
enum class CodeCardSigningResultType {
    SIGN_CONFIRMED,
    SIGN_FAIL
}
