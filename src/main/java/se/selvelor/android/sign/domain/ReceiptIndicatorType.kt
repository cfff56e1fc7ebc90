/*
 * Indicator values for a receipt: OK, PARTIAL, CONTINUE and NOT_OK.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep

@Keep
enum class ReceiptIndicatorType {
    OK,
    PARTIAL,
    CONTINUE,
    NOT_OK
}
