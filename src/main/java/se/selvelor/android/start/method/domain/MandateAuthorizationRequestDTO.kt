/*
 * Carries a list of agreement numbers; the secondary constructor wraps a single number in a
 * one-element list.
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep

@Keep
data class MandateAuthorizationRequestDTO(private val agreementNmbrs: List<String>) {
    constructor(agreementNumber: String) :
        this(listOf(agreementNumber))
}
