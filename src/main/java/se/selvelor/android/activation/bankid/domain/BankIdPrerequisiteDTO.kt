/*
 * Holds nullable BankID prerequisite data: a bxId flag, the days remaining, and separate statuses
 * for other-device and same-device use.
 */
package se.selvelor.android.activation.bankid.domain

import androidx.annotation.Keep

@Keep
class BankIdPrerequisiteDTO(
    val bxId: Boolean?,

    val daysRemaining: Int?,

    val otherDevice: BankIdPrerequisiteStatusDTO?,

    val sameDevice: BankIdPrerequisiteStatusDTO?,
) {
    companion object {
        const val PREREQUISITE_REL: String = "bankid-prerequisite"
    }
}
