/*
 * Keep-annotated holder of optional texts for the code-selection page.
 */
package se.selvelor.android.activation.renew.domain

import androidx.annotation.Keep

@Keep
data class SelectCodePageDTO(
    val heading: String?,
    val text: String?,
    val continueButton: String?,
)
