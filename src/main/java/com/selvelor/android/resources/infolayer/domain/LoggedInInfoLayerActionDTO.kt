/*
 * Describes one information layer action, made of an optional title, GaEventDTO and action type,
 * and flattens it into a Parcel so it can be passed between Android components. writeToParcel and
 * ActionDTOParcelCreator must agree on field order: the title first, then a flag and payload for
 * gaEvent, then a flag and payload for type.
 */
package com.selvelor.android.resources.infolayer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.GaEventDTO

/**
 * Information layer section action definition DTO.
 */
@Keep
data class LoggedInInfoLayerActionDTO(
    val title: String? = null,
    val gaEvent: GaEventDTO? = null,
    val type: LoggedInInfoLayerActionType? = null
) : Parcelable {

    class ActionDTOParcelCreator : Parcelable.Creator<LoggedInInfoLayerActionDTO> {
        override fun createFromParcel(parcel: Parcel): LoggedInInfoLayerActionDTO {
            // Kotlin evaluates these arguments left to right, so the reads happen in the same
            // order as the writes.
            return LoggedInInfoLayerActionDTO(
                parcel.readString(),
                if (parcel.readInt() == 0) null else GaEventDTO.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else LoggedInInfoLayerActionType.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LoggedInInfoLayerActionDTO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // A 0 marks null and a 1 comes before the payload, so title "OK" with no event and type
        // CLOSE is written as "OK", 0, 1, "CLOSE".
        if (gaEvent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            gaEvent.writeToParcel(parcel, flags)
        }

        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            type.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoggedInInfoLayerActionDTO> = ActionDTOParcelCreator()
    }
}
