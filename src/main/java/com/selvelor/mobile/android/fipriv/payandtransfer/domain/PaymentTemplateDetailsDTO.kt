/*
 * Carries a saved payment template's id, name, source and target IBANs in formatted and
 * unformatted form, receiver, amount, reference and message, plus the links map inherited from
 * LinkContainerDTO, and moves it through a Parcel. writeToParcel emits seven strings, the amount,
 * two more strings and then the _links map. createFromParcel reads the same sequence back.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class PaymentTemplateDetailsDTO(
    val id: String?,
    val name: String?,
    val fromIBAN: String?,
    val unformattedFromIBAN: String?,
    val toIBAN: String?,
    val unformattedToIBAN: String?,
    val receiverName: String?,
    val amount: AmountDTO?,
    val reference: String?,
    val message: String?

) : LinkContainerDTO() {
    companion object {

        class PaymentTemplateDetailsCreator: Parcelable.Creator<PaymentTemplateDetailsDTO> {

            /**
             * The links are not a constructor parameter, so they are read after construction:
             * readMap puts the parcelled entries into the new instance's own _links map.
             */
            override fun createFromParcel(src: Parcel) = PaymentTemplateDetailsDTO(
                id = src.readString(),
                name = src.readString(),
                fromIBAN = src.readString(),
                unformattedFromIBAN = src.readString(),
                toIBAN = src.readString(),
                unformattedToIBAN = src.readString(),
                receiverName = src.readString(),
                amount = src.readParcelable<AmountDTO>(PaymentTemplateDetailsDTO::class.java.classLoader),
                reference = src.readString(),
                message = src.readString()
            ).also { src.readMap(it._links, HalLinkDTO::class.java.classLoader) }

            override fun newArray(size: Int): Array<PaymentTemplateDetailsDTO?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentTemplateDetailsDTO> = PaymentTemplateDetailsCreator()

    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(fromIBAN)
        out.writeString(unformattedFromIBAN)
        out.writeString(toIBAN)
        out.writeString(unformattedToIBAN)
        out.writeString(receiverName)
        out.writeParcelable(amount, flags)
        out.writeString(reference)
        out.writeString(message)
        // This must stay the last write, matching the also block that reads the map once every
        // constructor field has been consumed.
        out.writeMap(_links)
    }
}
