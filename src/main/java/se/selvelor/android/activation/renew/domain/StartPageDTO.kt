/*
 * Keep-annotated holder of optional texts for the renewal start page: a heading, three bullets and
 * a button.
 */
package se.selvelor.android.activation.renew.domain

import androidx.annotation.Keep

@Keep
data class StartPageDTO(
    val heading: String?,
    val bullet1: String?,
    val bullet2: String?,
    val bullet3: String?,
    val continueButton: String?,
)
