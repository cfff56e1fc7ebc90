/*
 * Makes a test user Parcelable by writing its three strings in a fixed order and reading them back
 * through CREATOR in the same order.
 */
package se.selvelor.android.start.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class TestUserDTO(
    val name: String?,
    val referenceNumber: String?,
    val comment: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must match createFromParcel, or the fields come back swapped.
        dest.writeString(name)
        dest.writeString(referenceNumber)
        dest.writeString(comment)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TestUserDTO> {
            override fun createFromParcel(parcel: Parcel) =
                TestUserDTO(parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<TestUserDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
