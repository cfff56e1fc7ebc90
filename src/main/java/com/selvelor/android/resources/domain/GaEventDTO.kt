/*
 * Carries an analytics event's category, action and label, and implements Parcelable by hand so it
 * can travel through a Parcel.
 */
package com.selvelor.android.resources.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * Represents a GoogleAnalytics event.
 */
@Keep
data class GaEventDTO(
    val category: String?,
    val action: String?,
    val label: String?
) : DTO, Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GaEventDTO> = ParcelCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the three strings in a fixed order; createFromParcel reads them back in this same
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(category)
        out.writeString(action)
        out.writeString(label)
    }

    class ParcelCreator : Parcelable.Creator<GaEventDTO> {
        override fun createFromParcel(parcel: Parcel) = GaEventDTO(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<GaEventDTO?> = arrayOfNulls(size)
    }
}
