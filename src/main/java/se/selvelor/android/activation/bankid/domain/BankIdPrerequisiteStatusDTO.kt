/*
 * States whether an option is enabled, with an optional list of reasons.
 */
package se.selvelor.android.activation.bankid.domain

import androidx.annotation.Keep

@Keep
class BankIdPrerequisiteStatusDTO(
    val enable: Boolean?,

    val reasons: List<BankIdReasonType>?,
)
