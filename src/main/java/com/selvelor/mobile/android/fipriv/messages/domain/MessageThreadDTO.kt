/*
 * Describes a message thread and its messages, and flattens it into a Parcel. Each nullable
 * non-string field is written as a 0/1 presence int followed by its value. The creator reads that
 * same sequence back, so write order and read order must stay aligned.
 */
package com.selvelor.mobile.android.fipriv.messages.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class MessageThreadDTO(
        val title: String?,
        val unreadMessages: Boolean?,
        val latestMessageDate: String?,
        val messageThreadType: String?,
        val messages: List<MessageDTO>?
) : LinkContainerDTO() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        // A null value writes just 0, false writes 1 then 0, and true writes 1 then 1.
        unreadMessages.let {
            if (unreadMessages == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (unreadMessages) 1 else 0)
            }
        }
        out.writeString(latestMessageDate)
        out.writeString(messageThreadType)
        // A thread with two messages writes 1, then 2, then each message's six strings inline,
        // with no per-item flag. An empty list writes 1 and then 0.
        messages.let {
            if (messages == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(messages.size)
                for (m in messages) {
                    m.writeToParcel(out, flags)
                }
            }
        }
    }
    class MessageThreadDTOParcelCreator : Parcelable.Creator<MessageThreadDTO> {

        override fun createFromParcel(parcel: Parcel): MessageThreadDTO {
            val title:String? = parcel.readString()
            val unreadMessages = parcel.readInt()
            var unreadMessagesTmp: Boolean? = null
            // Any nonzero flag means a value int follows; a zero flag leaves the field null.
            if (unreadMessages != 0) {
                unreadMessagesTmp = parcel.readInt() != 0
            }
            val latestMessageDate = parcel.readString()
            val messageThreadType = parcel.readString()
            val messages = parcel.readInt()
            var messagesTmp: ArrayList<MessageDTO>? = null
            if (messages != 0) {
                val len = parcel.readInt()
                // The count read from the parcel sizes the list and bounds the loop. Each pass
                // hands the same parcel to MessageDTO.CREATOR, which consumes one message's six
                // fields.
                messagesTmp = ArrayList(len)
                for (it in 0 until len) {
                    val t = MessageDTO.CREATOR.createFromParcel(parcel)
                    messagesTmp.add(t)
                }
            }

            return MessageThreadDTO(title, unreadMessagesTmp, latestMessageDate, messageThreadType, messagesTmp)
        }

        override fun newArray(size: Int): Array<MessageThreadDTO?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MessageThreadDTO> = MessageThreadDTOParcelCreator()
    }
}
