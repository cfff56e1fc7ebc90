/*
 * Holds one message's title, body, timestamps, origin and attachment text as nullable strings, and
 * moves it through an Android Parcel. writeToParcel writes the six fields in a fixed order, and
 * MessageDTOParcelCreator reads them back in that same order, so the two sequences must change
 * together.
 */
package com.selvelor.mobile.android.fipriv.messages.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class MessageDTO(
        val title: String?,
        val body: String?,
        val creationTime: String?,
        val readTime: String?,
        val origin: String?,
        val hasAttachmentText: String?
) : LinkContainerDTO() {
    /**
     * writeString accepts null, so no presence flag is needed here. MessageThreadDTO also calls
     * this method directly to embed its messages inline.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(body)
        out.writeString(creationTime)
        out.writeString(readTime)
        out.writeString(origin)
        out.writeString(hasAttachmentText)
    }

    class MessageDTOParcelCreator : Parcelable.Creator<MessageDTO> {

        override fun createFromParcel(parcel: Parcel): MessageDTO {
            val title:String? = parcel.readString()
            val body:String? = parcel.readString()
            val creationTime:String? = parcel.readString()
            val readTime:String? = parcel.readString()
            val origin:String? = parcel.readString()
            val hasAttachmentText:String? = parcel.readString()
            return MessageDTO(title, body, creationTime, readTime, origin, hasAttachmentText)
        }

        override fun newArray(size: Int): Array<MessageDTO?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MessageDTO> = MessageDTOParcelCreator()
    }
}
