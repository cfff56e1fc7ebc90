/*
 * Holds nullable receipt page texts and implements Parcelable by hand, so an instance can travel
 * in a Bundle or Intent. writeToParcel and CREATOR must use the same field order.
 */
package se.selvelor.android.activation.renew.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class ReceiptPageDTO(
    val logoutButton: String?,
    val infoHeading: String?,
    val infoSpecial: String?,
    val infoText: String?,
    val heading: String?
): Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the five strings in constructor order; a null field is written as null and reads back
     * as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(logoutButton)
        out.writeString(infoHeading)
        out.writeString(infoSpecial)
        out.writeString(infoText)
        out.writeString(heading)
    }

    @Suppress("unused")
    companion object CREATOR : Parcelable.Creator<ReceiptPageDTO> {
        /**
         * Reads in exactly the order writeToParcel wrote, so adding or moving a field requires
         * changing both methods.
         */
        override fun createFromParcel(parcel: Parcel): ReceiptPageDTO {
            return ReceiptPageDTO(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ReceiptPageDTO?> {
            return arrayOfNulls(size)
        }
    }
}
