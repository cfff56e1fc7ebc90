/*
 * Confirmation methods that Gson maps from numeric strings, so "14" becomes CODE_APP, with the
 * same number kept in id.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class ConfirmMethodType(val id: Int) {
    @SerializedName("8")
    SUPPRESSED(8),
    @SerializedName("9")
    MOBILE_BANK_ID(9),
    @SerializedName("12")
    TFA_SIGN(12),
    @SerializedName("14")
    CODE_APP(14),
    @SerializedName("15")
    CODE_CARD(15)
}
