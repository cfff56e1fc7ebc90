/*
 * Carries a payment account's name, numbers, amount, limit, sort order and withdrawal fee, and
 * moves it through an Android Parcel. writeToParcel and the creator's createFromParcel must handle
 * the fields in the same order: three strings, the amount as a Parcelable, then three nullable
 * values, each preceded by an int flag. Any change to one side must be mirrored on the other, or
 * later fields are read from the wrong positions.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class PaymentAccountDTO(
    val displayName: String?,
    val number: String?,
    val unformattedNumber: String?,
    val amount: AmountDTO?,
    val paymentLimit: Int?,
    val sortOrder: Int?,
    val withdrawalFee: WithdrawalFeeDTO?
) : LinkContainerDTO() {

    companion object {

        class PaymentAccountCreator: Parcelable.Creator<PaymentAccountDTO> {

            override fun createFromParcel(src: Parcel) = PaymentAccountDTO(
                displayName = src.readString(),
                number = src.readString(),
                unformattedNumber = src.readString(),
                amount = src.readParcelable<AmountDTO>(PaymentAccountDTO::class.java.classLoader),
                paymentLimit = if (src.readInt() == 0) null else src.readInt(),
                sortOrder = if (src.readInt() == 0) null else src.readInt(),
                withdrawalFee = if (src.readInt() == 0) null else WithdrawalFeeDTO.CREATOR.createFromParcel(src)
            )

            override fun newArray(size: Int): Array<PaymentAccountDTO?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentAccountDTO> = PaymentAccountCreator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(displayName)
        out.writeString(number)
        out.writeString(unformattedNumber)
        out.writeParcelable(amount, flags)

        // A bare int cannot carry null, so a flag comes first: a limit of 500 is written as 1 then
        // 500, and null as a single 0. The reader reads the value only after a nonzero flag.
        if (paymentLimit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(paymentLimit)
        }

        if (sortOrder == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(sortOrder)
        }


        if (withdrawalFee == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The fee is written inline without a class name, so the reader calls
            // WithdrawalFeeDTO.CREATOR directly instead of readParcelable.
            withdrawalFee.writeToParcel(out, flags)
        }
    }
}
