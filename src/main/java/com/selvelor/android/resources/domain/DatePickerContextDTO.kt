/*
 * Makes the date picker settings Parcelable by hand. writeToParcel and CREATOR.createFromParcel
 * must handle the six fields in the same order and with the same types, because a Parcel stores
 * values by position and not by name.
 */
package com.selvelor.android.resources.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DatePickerContextDTO(
    val selectedDate: String?,
    val firstDate: String?,
    val lastDate: String?,
    val disableSaturdays: Boolean,
    val disableSundays: Boolean,
    val nonBankingDays: List<String>?
) : Parcelable {

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(this@DatePickerContextDTO.selectedDate)
            writeString(this@DatePickerContextDTO.firstDate)
            writeString(this@DatePickerContextDTO.lastDate)
            // Each Boolean is written as an int, 1 for true and 0 for false. Reading treats any
            // non-zero value as true.
            writeInt(if (this@DatePickerContextDTO.disableSaturdays) 1 else 0)
            writeInt(if (this@DatePickerContextDTO.disableSundays) 1 else 0)
            // A null list is written as a marker that createStringArrayList reads back as null, so
            // a null list stays null after the round trip.
            writeStringList(this@DatePickerContextDTO.nonBankingDays)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DatePickerContextDTO> = object : Parcelable.Creator<DatePickerContextDTO> {
            override fun createFromParcel(parcel: Parcel): DatePickerContextDTO {
                return DatePickerContextDTO(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.createStringArrayList()
                )
            }

            // Used when an array of these objects is unparcelled; every slot starts as null.
            override fun newArray(size: Int): Array<DatePickerContextDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
