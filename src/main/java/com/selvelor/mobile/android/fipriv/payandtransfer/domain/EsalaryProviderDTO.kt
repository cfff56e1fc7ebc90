/*
 * Holds one e-salary provider's name, alias and url and makes it Parcelable by writing the three
 * nullable strings in a fixed order that the nested creator reads back in that same order.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * Model class for E-salary model.
 */
@Keep
data class EsalaryProviderDTO(// Representing the name of e-salary provider
    val name: String?,
    val alias: String?,
    val url: String?) : Parcelable {
    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(alias)
        out.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EsalaryProviderDTO> = EsalaryProviderDTOCreator()
    }

    class EsalaryProviderDTOCreator : Parcelable.Creator<EsalaryProviderDTO> {
        override fun createFromParcel(parcel: Parcel): EsalaryProviderDTO {
            // Arguments follow the write order name, alias, url; reordering the reads would put
            // values into the wrong fields without any error.
            return EsalaryProviderDTO(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<EsalaryProviderDTO?> {
            return arrayOfNulls(size)
        }
    }
}
