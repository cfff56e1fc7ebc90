/*
 * Holds an optional icon and message for the status section of an information layer, and carries
 * them through a Parcel.
 */
package com.selvelor.android.resources.infolayer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * Information layer status section definition DTO.
 */
@Keep
data class LoggedInInfoLayerStatusDTO(
    val iconName: LoggedInInfoLayerImageName? = null,
    val message: String? = null
) : Parcelable {

    class StatusDTOParcelCreator : Parcelable.Creator<LoggedInInfoLayerStatusDTO> {
        override fun createFromParcel(parcel: Parcel): LoggedInInfoLayerStatusDTO {
            // Reads the icon flag and icon before the message, matching writeToParcel. Unlike
            // LoggedInInfoLayerActionDTO, the string comes last here, so the two orders must not
            // be mixed up.
            return LoggedInInfoLayerStatusDTO(
                if (parcel.readInt() == 0) null else LoggedInInfoLayerImageName.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LoggedInInfoLayerStatusDTO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0 marks a missing icon, and a 1 is followed by the icon's constant name; for example,
        // NOTIFICATIONS_ICON with message "Off" is written as 1, "NOTIFICATIONS_ICON", "Off".
        if (iconName == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            iconName.writeToParcel(parcel, flags)
        }
        parcel.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoggedInInfoLayerStatusDTO> = StatusDTOParcelCreator()
    }
}
