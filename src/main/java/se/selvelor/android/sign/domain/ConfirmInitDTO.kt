/*
 * Holds the chosen confirmation method, its text, a notification flag and inherited links, and
 * makes them Parcelable by hand. The write and read helpers must use the same field order: method,
 * text, notification, then links.
 */
package se.selvelor.android.sign.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.viewutil.writeEnum
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class ConfirmInitDTO(
        val cfrmMeth: ConfirmMethodType?,
        val cfrmText: String?,
        val notification: Boolean?): LinkContainerDTO() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        writeDtoToParcel(this, dest, flags)
    }

    companion object {
        const val CONFIRM_SIGN_REL = "confirmsign"

        fun writeDtoToParcel(dto: ConfirmInitDTO, dest: Parcel, flags: Int) {
            dest.writeEnum(dto.cfrmMeth)
            dest.writeString(dto.cfrmText)
            // A null notification is written as 0, so it is read back as false rather than null.
            dest.writeInt(if (dto.notification == true) 1 else 0)
            dest.writeMap(dto._links)
        }

        fun readDtoFromParcel(parcel: Parcel): ConfirmInitDTO {
            // A negative int gives a null method; any other value is used as a position in
            // ConfirmMethodType.values(). That position follows declaration order, not the id
            // field.
            val dto = ConfirmInitDTO(
                    parcel.readInt().takeIf { it >= 0 }?.let { ConfirmMethodType.values()[it] },
                    parcel.readString(),
                    parcel.readInt() == 1)
            // Links are read into the _links map of the dto just built, after the three
            // constructor fields, matching the write order.
            parcel.readMap(dto._links, HalLinkDTO::class.java.classLoader)
            return dto
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmInitDTO> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ConfirmInitDTO> {
        override fun createFromParcel(source: Parcel): ConfirmInitDTO = ConfirmInitDTO.readDtoFromParcel(source)

        override fun newArray(size: Int): Array<ConfirmInitDTO?> = arrayOfNulls(size)
    }
}
