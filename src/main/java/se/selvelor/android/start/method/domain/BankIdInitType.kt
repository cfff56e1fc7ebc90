/*
 * Device choice for BankID init. Its one constant, SAME, serializes as "same".
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class BankIdInitType {
    @SerializedName("same")
    SAME
}
