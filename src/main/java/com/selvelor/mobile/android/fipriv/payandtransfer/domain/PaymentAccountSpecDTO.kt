/*
 * Holds an IBAN and BIC pair and writes them to a Parcel as two strings, iban then bic, and the
 * creator reads them back in that same order; either may be null.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PaymentAccountSpecDTO(
    val iban: String?,
    val bic: String?
) : Parcelable {
    companion object {

        class PaymentAccountSpecCreator: Parcelable.Creator<PaymentAccountSpecDTO> {

            override fun createFromParcel(src: Parcel) = PaymentAccountSpecDTO(
                iban = src.readString(),
                bic = src.readString()
            )

            override fun newArray(size: Int): Array<PaymentAccountSpecDTO?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentAccountSpecDTO> = PaymentAccountSpecCreator()

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both values are strings, so swapping these writes would silently swap the fields on read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(iban)
        out.writeString(bic)
    }
}
