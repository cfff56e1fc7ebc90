/*
 * Describes the repository's info layer data as either Empty or a Success map of layers by id, and
 * both forms are parcelable.
 */
package com.selvelor.android.resources.infolayer

import android.os.Parcel
import android.os.Parcelable
import com.selvelor.android.resources.infolayer.domain.LoggedInInfoLayerDTO
import kotlinx.parcelize.Parcelize

sealed class LoggedInInfoLayerState : Parcelable {

    /**
     * The parcel code for Success is generated by the Parcelize plugin.
     */
    @Parcelize
    data class Success(val data: Map<String, LoggedInInfoLayerDTO>) : LoggedInInfoLayerState()
    /**
     * The private constructor, together with a CREATOR that returns EMPTY, keeps a single Empty
     * object, so an unparcelled Empty is still the same instance as EMPTY.
     */
    class Empty private constructor(): LoggedInInfoLayerState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Marker value, read back and ignored by CREATOR
            out.writeInt(1)
        }

        companion object {
            @JvmField
            val EMPTY : Empty = Empty()
            @JvmField
            val CREATOR: Parcelable.Creator<Empty> =  object: Parcelable.Creator<Empty> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    val version = parcel.readInt()
                    EMPTY
                }

                override fun newArray(size: Int) = arrayOfNulls<Empty>(size)
            }
        }
    }
}
