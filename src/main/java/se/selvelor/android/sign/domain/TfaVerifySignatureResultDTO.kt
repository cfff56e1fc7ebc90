/*
 * Holds the result string returned by a signature check.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep

@Keep
data class TfaVerifySignatureResultDTO(val result: String)
