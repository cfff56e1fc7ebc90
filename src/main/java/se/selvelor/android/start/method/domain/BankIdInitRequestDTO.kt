/*
 * BankID init request body. bidDevice defaults to SAME, which is serialized as "same".
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep

@Keep
data class BankIdInitRequestDTO(
    val bidDevice: BankIdInitType = BankIdInitType.SAME
)
