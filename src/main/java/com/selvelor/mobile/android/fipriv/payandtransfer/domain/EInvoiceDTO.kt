/*
 * Carries an e-invoice's html and url strings and moves them through an Android Parcel, where
 * writeToParcel and the nested creator must handle the two strings in the same order.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
class EInvoiceDTO(
    var html: String?,
    var url: String?) : LinkContainerDTO() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(html)
        out.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EInvoiceDTO> = EInvoiceDTOCreator()
    }

    class EInvoiceDTOCreator : Parcelable.Creator<EInvoiceDTO> {
        override fun createFromParcel(parcel: Parcel): EInvoiceDTO {
            // The first string read becomes html and the second url, matching the write order;
            // either may be null.
            return EInvoiceDTO(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<EInvoiceDTO?> {
            return arrayOfNulls(size)
        }
    }
}
