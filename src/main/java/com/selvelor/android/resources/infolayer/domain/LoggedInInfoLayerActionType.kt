/*
 * Lists the kinds of action an information layer can offer, and makes each one parcelable by its
 * constant name.
 */
package com.selvelor.android.resources.infolayer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * Information layer action item type definition.
 */
@Keep
enum class LoggedInInfoLayerActionType: Parcelable {

    ENABLE_NOTIFICATIONS,
    ADD_CARD_TO_SAMSUNG_PAY,
    CLOSE,
    CONTINUE;


    class ActionTypeParcelCreator : Parcelable.Creator<LoggedInInfoLayerActionType> {
        override fun createFromParcel(parcel: Parcel): LoggedInInfoLayerActionType {
            // Reads back the name written by writeToParcel, so renaming a constant makes parcels
            // that hold the old name fail with IllegalArgumentException from valueOf, and a null
            // string throws at the !!.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LoggedInInfoLayerActionType?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoggedInInfoLayerActionType> = ActionTypeParcelCreator()
    }
}
