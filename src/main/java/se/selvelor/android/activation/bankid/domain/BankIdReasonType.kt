/*
 * Lists the reason codes a prerequisite status can carry, and @Keep preserves the constant names.
 */
package se.selvelor.android.activation.bankid.domain

import androidx.annotation.Keep

@Keep
enum class BankIdReasonType {
    AGE_12,

    AGE_16,

    AGREEMENT_6_MONTHS,

    CERT_7_DAYS,

    CERT_30_DAYS,

    ID_AT_BRANCH,

    NOT_SUPPORTED
}
