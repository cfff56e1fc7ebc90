/*
 * Carries withdrawal-fee data and writes it to a Parcel field by field, and CREATOR rebuilds it by
 * reading the fields back in the same order. Each nullable Int is written as a presence flag (0 or
 * 1), and the value follows only when it is present.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class WithdrawalFeeDTO(
    val maxFreeWithdrawals: Int?,
    val remainingFreeWithdrawals: Int?,
    val showBadge: Boolean = false,
    val header: String?,
    val body: String?
) : LinkContainerDTO() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WithdrawalFeeDTO> = ParcelCreator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Null writes only 0, while 7 writes 1 and then 7, so the reader must check the flag
        // before it reads a value.
        if (maxFreeWithdrawals == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(maxFreeWithdrawals)
        }
        if (remainingFreeWithdrawals == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(remainingFreeWithdrawals)
        }
        // The Boolean is written as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (showBadge) 1 else 0)
        out.writeString(header)
        out.writeString(body)
    }

    class ParcelCreator : Parcelable.Creator<WithdrawalFeeDTO> {
        override fun createFromParcel(parcel: Parcel): WithdrawalFeeDTO {
            // The argument order must match writeToParcel: the two flag-and-value pairs, then the
            // badge, header and body.
            return WithdrawalFeeDTO(
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WithdrawalFeeDTO?> {
            return arrayOfNulls(size)
        }

    }

}
