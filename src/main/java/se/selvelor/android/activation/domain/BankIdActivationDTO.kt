/*
 * Request body that carries the card-reader activation code, sent with its spaces removed.
 */
package se.selvelor.android.activation.domain

import androidx.annotation.Keep

@Keep
internal data class BankIdActivationDTO(val responseCode: String)
