/*
 * Pairs a nullable enrollment status from the move package with a nullable iteration sleep time.
 */
package se.selvelor.android.activation.renew.domain

import androidx.annotation.Keep
import se.selvelor.android.activation.move.domain.MoveBankIdEnrollStatus

@Keep
data class RenewBankIdEnrollStatusDTO(
   val result: MoveBankIdEnrollStatus?,
   val iterationSleepTime: Float?
)
