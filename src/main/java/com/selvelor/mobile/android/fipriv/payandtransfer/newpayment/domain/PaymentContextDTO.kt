/*
 * Bundles what a new or edited payment form needs: the payment being edited if any, the selectable
 * source accounts, and the barcode validation pattern with its two messages. writeToParcel and
 * PaymentContextCreator must agree field for field, because the parcel is read strictly in the
 * order it was written: a presence flag and the optional PaymentDTO, then a count followed by each
 * account, then the three strings.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentAccountDTO

@Keep
data class PaymentContextDTO(
    val editPaymentContext: PaymentDTO?,
    val fromAccounts: List<PaymentAccountDTO>,
    var validBarcodePattern: String?,
    var noBarcodeText: String?,
    var invalidBarcodeText: String?
) : LinkContainerDTO() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        val parcelable = editPaymentContext == null
        // 0 means there is no payment to edit and nothing else is written for it; the creator
        // reads 0 back as null.
        out.writeInt(if (parcelable) 0 else 1)
        editPaymentContext?.writeToParcel(out, flags)
        // With two accounts, this writes 2 followed by two account records.
        out.writeInt(fromAccounts.size)
        for (pad in fromAccounts) pad.writeToParcel(out, flags)
        out.writeString(validBarcodePattern)
        out.writeString(noBarcodeText)
        out.writeString(invalidBarcodeText)
    }

    class PaymentContextCreator : Parcelable.Creator<PaymentContextDTO> {
        override fun createFromParcel(parcel: Parcel): PaymentContextDTO {
            val editPaymentContext = if (parcel.readInt() == 0) null else PaymentDTO.CREATOR.createFromParcel(parcel)
            val paForSize = parcel.readInt()
            val fromAccounts = ArrayList<PaymentAccountDTO>(paForSize)
            for (i in 0 until paForSize) fromAccounts.add(PaymentAccountDTO.CREATOR.createFromParcel(parcel))
            return PaymentContextDTO(
                editPaymentContext,
                fromAccounts,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PaymentContextDTO?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentContextDTO> = PaymentContextCreator()
    }
}
