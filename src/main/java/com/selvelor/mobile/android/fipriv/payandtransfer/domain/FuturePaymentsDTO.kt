/*
 * Holds a future payments response made of label/value items, confirmed accounts and rejected
 * payments, each a nullable list of nullable entries. writeToParcel writes each list as a presence
 * flag, a size and its entries via writeParcelable. The nested creator reads the three lists back
 * in the same order with readParcelable, so the two sides must stay aligned.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.LabelValueDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

/**
 * Model class for future payments response.
 *
 */
@Keep
class FuturePaymentsDTO(
    val items: List<LabelValueDTO?>?,
    val accounts: List<PaymentConfirmedAccountDTO?>?,
    val rejectedPayments: List<PaymentUnconfirmedDTO?>?) : LinkContainerDTO() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A 0 flag means a null list; two items write flag 1, size 2, then two parcelables.
        if (items == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(items.size)
            for (dto in items) {
                // writeParcelable records each entry's class name before its data and writes a
                // null marker for null entries, so null elements survive the round trip.
                out.writeParcelable(dto, flags)
            }
        }
        if (accounts == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(accounts.size)
            for (dto in accounts) {
                out.writeParcelable(dto, flags)
            }
        }
        if (rejectedPayments == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(rejectedPayments.size)
            for (dto in rejectedPayments) {
                out.writeParcelable(dto, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FuturePaymentsDTO> = FuturePaymentsDTOCreator()
    }

    class FuturePaymentsDTOCreator : Parcelable.Creator<FuturePaymentsDTO> {
        override fun createFromParcel(parcel: Parcel): FuturePaymentsDTO {
            // Each list's flag and size must be read before its entries, exactly as they were
            // written.
            val items =
                if (parcel.readInt() == 0) null else {
                    val len = parcel.readInt()
                    ArrayList<LabelValueDTO?>(len).apply {
                        repeat(len) {
                            // The class name stored in the parcel is resolved with this class's
                            // class loader, and the element type is inferred from the list.
                            add(parcel.readParcelable(FuturePaymentsDTO::class.java.classLoader))
                        }
                    }
                }
            // This read must follow items, because reading it earlier would consume the items'
            // flag and size instead.
            val accounts =
                if (parcel.readInt() == 0) null else {
                    val len = parcel.readInt()
                    ArrayList<PaymentConfirmedAccountDTO?>(len).apply {
                        repeat(len) {
                            add(
                                parcel.readParcelable(FuturePaymentsDTO::class.java.classLoader)
                            )
                        }
                    }
                }
            // Rejected payments come last in the parcel, so this read has to stay after accounts.
            val rejectedPayments =
                if (parcel.readInt() == 0) null else {
                    val len = parcel.readInt()
                    ArrayList<PaymentUnconfirmedDTO?>(len).apply {
                        repeat(len) {
                            add(parcel.readParcelable(FuturePaymentsDTO::class.java.classLoader))
                        }
                    }
                }
            // A list that was null when written is passed back as null rather than as an empty
            // list.
            return FuturePaymentsDTO(items, accounts, rejectedPayments)
        }

        override fun newArray(size: Int): Array<FuturePaymentsDTO?> {
            return arrayOfNulls(size)
        }
    }
}
