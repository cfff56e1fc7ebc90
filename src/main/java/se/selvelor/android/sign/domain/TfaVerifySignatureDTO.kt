/*
 * Wraps one signature string, the payload for a signature check.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep

@Keep data class TfaVerifySignatureDTO(val signature: String) { }
