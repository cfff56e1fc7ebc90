/*
 * Pairs a nullable enrollment status with a nullable iteration sleep time, and defines the
 * enrollStatus rel name.
 */
package se.selvelor.android.activation.move.domain

import androidx.annotation.Keep

@Keep
class MoveBankIdEnrollStatusDTO(val result: MoveBankIdEnrollStatus?, val iterationSleepTime: Long?) {
    companion object {
        const val MOVE_BANKID_ENROLL_STATUS_REL = "enrollStatus"
    }

}
