/*
 * Carries an optional payment amount and currency code between Android components as a Parcelable.
 * The amount is written as a serializable BigDecimal and the currency as a string, and the creator
 * reads them back in that same order. Either value may be null.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.math.BigDecimal

@Keep
class PaymentAmountSpecDTO(val amount: BigDecimal? = null, val currency: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(amount as BigDecimal?)
        out.writeString(currency)
    }

    class PaymentAmountSpecCreator : Parcelable.Creator<PaymentAmountSpecDTO> {
        override fun createFromParcel(parcel: Parcel): PaymentAmountSpecDTO {
            return PaymentAmountSpecDTO(parcel.readSerializable() as BigDecimal?, parcel.readString())
        }

        override fun newArray(size: Int): Array<PaymentAmountSpecDTO?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentAmountSpecDTO> = PaymentAmountSpecCreator()
    }
}
