/*
 * Holds the nullable display strings for a confirmation page; @Keep stops code shrinking from
 * removing or renaming it.
 */
package se.selvelor.android.activation.renew.domain

import androidx.annotation.Keep

@Keep
data class ConfirmPageDTO(
    val approveButton: String?,
    val confirmText: String?,
    val heading: String?,
    val checkboxNotTicked: String?,
    val checkboxText: String?,
    val agreementsHeading: String?
)
