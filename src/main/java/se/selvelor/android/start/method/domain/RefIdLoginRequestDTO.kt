/*
 * Wraps one refnr string in a private, read-only property.
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep

@Keep
data class RefIdLoginRequestDTO(private val refnr: String)
