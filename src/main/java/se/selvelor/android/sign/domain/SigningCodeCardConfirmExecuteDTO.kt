/*
 * Code-card submission pairing a key card id with the entered code, both nullable.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep

@Keep
data class SigningCodeCardConfirmExecuteDTO(val keyCardId: String?,
                                            val code: String?)
