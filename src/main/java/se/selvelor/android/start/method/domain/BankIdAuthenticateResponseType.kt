/*
 * Result states of a BankID authenticate response, kept unrenamed by @Keep.
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep

@Keep
enum class BankIdAuthenticateResponseType {
    AUTHENTICATED,
    IN_PROGRESS,
    MUST_ACTIVATE,
    NO_CLIENT_STARTED,
    NO_ID_FOUND
}
