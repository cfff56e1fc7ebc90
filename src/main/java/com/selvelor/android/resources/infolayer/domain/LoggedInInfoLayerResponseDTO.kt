/*
 * Wraps the list of information layers returned in a response and carries it through a Parcel. The
 * parcel layout is a presence flag, then the element count, then each layer written with
 * writeParcelable. ResponseDTOParcelCreator reads the same sequence back.
 */
package com.selvelor.android.resources.infolayer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * Information layer more specific container.
 */
@Keep
data class LoggedInInfoLayerResponseDTO constructor(
    val infoLayers: List<LoggedInInfoLayerDTO>? = null
) : Parcelable {

    class ResponseDTOParcelCreator : Parcelable.Creator<LoggedInInfoLayerResponseDTO> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): LoggedInInfoLayerResponseDTO {
            val infoLayers: MutableList<LoggedInInfoLayerDTO?>?
            when (parcel.readInt()) {
                0 -> infoLayers = null
                else -> {
                    infoLayers = mutableListOf()
                    // The count is read once, when the range is built. An empty list is written as
                    // 1, 0 and comes back as an empty list, not null.
                    for (i in 0 until parcel.readInt()) {
                        // Elements are read with this class's class loader, so the concrete
                        // LoggedInInfoLayerDTO class that writeParcelable recorded can be
                        // resolved.
                        infoLayers.add(
                            parcel.readParcelable(
                                LoggedInInfoLayerResponseDTO::class.java.classLoader
                            )
                        )
                    }
                }
            }
            return LoggedInInfoLayerResponseDTO(infoLayers = infoLayers as List<LoggedInInfoLayerDTO>?)
        }

        override fun newArray(size: Int): Array<LoggedInInfoLayerResponseDTO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (infoLayers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(infoLayers.size)
            infoLayers.forEach { parcel.writeParcelable(it, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoggedInInfoLayerResponseDTO> = ResponseDTOParcelCreator()
    }
}
