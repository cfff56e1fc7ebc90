/*
 * KodApp init request body that carries only the non-null userId.
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep

@Keep
data class LoginKodAppInitRequestDTO(
    val userId: String
)
