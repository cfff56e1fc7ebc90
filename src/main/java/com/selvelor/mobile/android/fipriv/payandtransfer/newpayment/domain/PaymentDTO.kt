/*
 * Carries a payment across Android Parcels by writing its fields in a fixed order and reading them
 * back in that same order through PaymentParcelCreator. Strings are written directly. The nullable
 * amount and the two nullable Booleans are each preceded by an int presence flag. Any change to
 * the write order must be mirrored in createFromParcel, or every later field is read from the
 * wrong place.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.android.resources.domain.LinkDTO

@Keep
public data class PaymentDTO(
    var id: String? = null,
    var fromIBAN: String? = null,
    var unformattedFromIBAN: String? = null,
    var toIBAN: String? = null,
    var receiverName: String? = null,
    var amount: PaymentAmountSpecDTO? = null,
    var reference: String? = null,
    var message: String? = null,
    var payDate: String? = null,
    var saveTemplate: Boolean? = null,
    var templateName: String? = null,
    var lastModifiedAt: String? = null,
    var isEinvoice: Boolean? = null,
    var eInvoiceLink: LinkDTO? = null)
    : LinkContainerDTO() {


    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id);
        out.writeString(fromIBAN);
        out.writeString(unformattedFromIBAN);
        out.writeString(toIBAN);
        out.writeString(receiverName);
        // A flag of 0 means null; 1 means a PaymentAmountSpecDTO follows, written inline, so the
        // reader must call its CREATOR directly.
        if(amount == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            amount!!.writeToParcel(out, flags);
        }
        out.writeString(reference);
        out.writeString(message);
        out.writeString(payDate);
        // Null writes just 0, while true writes 1,1 and false writes 1,0, so all three states
        // survive the round trip.
        if(saveTemplate == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(if(saveTemplate!!) 1 else 0);
        }
        out.writeString(templateName);
        out.writeString(lastModifiedAt);
        if(isEinvoice == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(if(isEinvoice!!) 1 else 0);
        }
        // writeParcelable stores the link's class along with its data, so the reader needs a class
        // loader to rebuild it.
        out.writeParcelable(eInvoiceLink, flags);
    }

    class PaymentParcelCreator : Parcelable.Creator<PaymentDTO> {
        override fun createFromParcel(parcel: Parcel): PaymentDTO {
            // Named arguments are evaluated in source order, which matches the write order above.
            return PaymentDTO(
                id = parcel.readString(),
                fromIBAN = parcel.readString(),
                unformattedFromIBAN = parcel.readString(),
                toIBAN = parcel.readString(),
                receiverName = parcel.readString(),
                amount = if(parcel.readInt() == 0) null else PaymentAmountSpecDTO.CREATOR.createFromParcel(parcel),
                reference = parcel.readString(),
                message = parcel.readString(),
                payDate = parcel.readString(),
                saveTemplate = if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                templateName = parcel.readString(),
                lastModifiedAt = parcel.readString(),
                isEinvoice = if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                eInvoiceLink = parcel.readParcelable(PaymentDTO::class.java!!.getClassLoader())
            );
        }

        override fun newArray(size: Int): Array<PaymentDTO?> {
            return arrayOfNulls<PaymentDTO>(size);
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PaymentDTO> = PaymentParcelCreator()
    }
}
