/*
 * Carries a push shortcut id and optional analytics id as a hand-written Parcelable, so
 * writeToParcel and PushShortcutCreator must keep one field order.
 */
package com.selvelor.android.resources.shortcut.push

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PushShortcutDTO(
    val shortcutId: String,
    val analyticsId: String? = null
) : Parcelable {
    companion object {
        const val SHORTCUT_LINK = "push-shortcut"

        @JvmField
        val CREATOR: Parcelable.Creator<PushShortcutDTO> = PushShortcutCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(shortcutId)
        out.writeString(analyticsId)
    }

    class PushShortcutCreator : Parcelable.Creator<PushShortcutDTO> {
        override fun createFromParcel(parcel: Parcel): PushShortcutDTO {
            // Reads shortcutId then analyticsId, the order writeToParcel wrote; !! throws if the
            // id came back null.
            return PushShortcutDTO(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<PushShortcutDTO?> {
            return arrayOfNulls(size)

        }
    }
}
