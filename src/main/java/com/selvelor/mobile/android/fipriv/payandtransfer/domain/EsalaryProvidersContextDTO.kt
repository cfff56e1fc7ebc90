/*
 * Bundles the list of e-salary providers with input limits and an error message, and serializes
 * them through a Parcel. writeToParcel writes a presence flag for the list, then its size and each
 * provider, then three strings. The nested creator reads that same sequence back and hands each
 * provider to EsalaryProviderDTO's creator, so both sides must change together.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.LinkContainerDTO

/**
 * Model class representing the context object for E-salary information.
 */
@Keep
data class EsalaryProvidersContextDTO(// List of e-salary providers
    var esalaryProviders: List<EsalaryProviderDTO>?,
    var maxNumberOfCharacters: String?,
    var allowedCharacters: String?,
    var errorSavingMsg: String?) : LinkContainerDTO() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        val esalaryProviders = this.esalaryProviders
        if (esalaryProviders == null) {
            // A 0 flag marks a null list so it comes back as null, while an empty list writes flag
            // 1 and size 0 and comes back empty.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(esalaryProviders.size)
            for (dto in esalaryProviders) {
                // Providers are written inline without a class name, so the reader must already
                // know every element is an EsalaryProviderDTO.
                dto.writeToParcel(out, flags)
            }
        }
        out.writeString(maxNumberOfCharacters)
        out.writeString(allowedCharacters)
        out.writeString(errorSavingMsg)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EsalaryProvidersContextDTO> = EsalaryProvidersContextDTOCreator()
    }

    class EsalaryProvidersContextDTOCreator : Parcelable.Creator<EsalaryProvidersContextDTO> {
        override fun createFromParcel(parcel: Parcel): EsalaryProvidersContextDTO {
            // For example, flag 1 followed by size 2 makes the creator read two providers in turn
            // before the three strings.
            val esalaryProviders = if (parcel.readInt() == 0) {
                null
            } else {
                val len = parcel.readInt()
                ArrayList<EsalaryProviderDTO>(len).apply {
                    repeat(len) {
                        add(EsalaryProviderDTO.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            // These three reads must come after the list, in the order maxNumberOfCharacters,
            // allowedCharacters, errorSavingMsg, as they were written.
            return EsalaryProvidersContextDTO(esalaryProviders,
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<EsalaryProvidersContextDTO?> {
            return arrayOfNulls(size)
        }
    }
}
