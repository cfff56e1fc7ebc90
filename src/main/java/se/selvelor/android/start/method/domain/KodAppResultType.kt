/*
 * Result states shared by the KodApp init and authenticate responses.
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep

@Keep
enum class KodAppResultType {
    OPEN,
    CLOSED,
    IN_PROGRESS,
    AUTHENTICATED,
    AUTHORIZED,
    CONTINUE,
    SIGN_CONFIRMED
}
