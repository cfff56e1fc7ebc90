/*
 * Holds the result of a suppressed sign confirmation, with its confirmed code.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep

@Keep
data class SigningSuppressedConfirmSignDTO(
    val result: String?
) {

    companion object {
        const val CONFIRMED = "SIGN_CONFIRMED"
    }
}
