/*
 * Five enrollment states; only PENDING is not a DELIVERED variant.
 */
package se.selvelor.android.activation.move.domain

import androidx.annotation.Keep

@Keep
enum class MoveBankIdEnrollStatus {
    PENDING,
    DELIVERED,
    DELIVERED_ALARM,
    DELIVERED_REVOKE,
    DELIVERED_NO_DATA
}
