/*
 * Holds a target IBAN, amount, reference and pay date and copies them through a Parcel in that
 * order. The amount goes as a nested Parcelable and the rest as strings, and createFromParcel
 * mirrors writeToParcel field by field.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.AmountDTO

@Keep
data class PaymentVirtualCodeDetailsDTO(
    val toIBAN: String?,
    val amount: AmountDTO?,
    val reference: String?,
    val payDate: String?
) : Parcelable {
    companion object {

        class PaymentVirtualCodeDetailsCreator: Parcelable.Creator<PaymentVirtualCodeDetailsDTO> {

            override fun createFromParcel(src: Parcel) = PaymentVirtualCodeDetailsDTO(
                toIBAN = src.readString(),
                amount = src.readParcelable<AmountDTO>(PaymentVirtualCodeDetailsDTO::class.java.classLoader),
                reference = src.readString(),
                payDate = src.readString()
            )

            override fun newArray(size: Int): Array<PaymentVirtualCodeDetailsDTO?> =
                arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentVirtualCodeDetailsDTO> = PaymentVirtualCodeDetailsCreator()

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeParcelable records the amount's class before its data, so the reader uses
     * readParcelable with a class loader; a null amount round-trips as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(toIBAN)
        out.writeParcelable(amount, flags)
        out.writeString(reference)
        out.writeString(payDate)
    }
}
