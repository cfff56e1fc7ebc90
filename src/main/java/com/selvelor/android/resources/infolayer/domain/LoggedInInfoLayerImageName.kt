/*
 * Maps image names sent in JSON to drawable resource ids for information layers, and makes each
 * constant parcelable. Gson uses the SerializedName values to choose a constant. The Parcel
 * carries only the Kotlin constant name, so resId is taken from the constant again after
 * unparcelling.
 */
package com.selvelor.android.resources.infolayer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import resources.InfoLayerDrawables

/**
 * The name of the image that we may want to use.
 */
@Keep
enum class LoggedInInfoLayerImageName(val resId: Int) : Parcelable {

    @SerializedName(value = "logged_in_info_layer_chat_image")
    CHAT_ICON(InfoLayerDrawables.CHAT_IMAGE),

    @SerializedName(value = "logged_in_info_layer_push_notification_warning")
    NOTIFICATIONS_ICON(InfoLayerDrawables.NOTIFICATION_WARNING_IMAGE),

    /**
     * Uses the same drawable as NOTIFICATIONS_ICON, so the two differ only in their JSON name and
     * their constant.
     */
    @SerializedName(value = "logged_in_info_layer_chat_notification_warning")
    NOTIFICATIONS_ICON_CHAT(InfoLayerDrawables.NOTIFICATION_WARNING_IMAGE),

    @SerializedName(value = "logged_in_info_layer_samsung_pay")
    SAMSUNG_PAY_ICON(InfoLayerDrawables.SAMSUNG_PAY_IMAGE),

    @SerializedName(value = "logged_in_info_layer_push_image")
    ABROAD_CARD_TRANSACTION(InfoLayerDrawables.PUSH_IMAGE);

    class ImageNameParcelCreator : Parcelable.Creator<LoggedInInfoLayerImageName> {
        override fun createFromParcel(parcel: Parcel): LoggedInInfoLayerImageName {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LoggedInInfoLayerImageName?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes name, not the serialized string or resId, because ImageNameParcelCreator finds the
     * constant again with valueOf.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoggedInInfoLayerImageName> = ImageNameParcelCreator()
    }
}
