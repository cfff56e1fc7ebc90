/*
 * Wraps a polling interval in seconds and a list of threads, and parcels them with the same
 * presence-flag scheme as MessageThreadDTO. Each thread is written and read by MessageThreadDTO's
 * own methods, so the whole tree of threads and messages travels in one parcel.
 */
package com.selvelor.mobile.android.fipriv.messages.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class MessageThreadsDTO (
        val messagePollingIntervalInSec: Int?,
        val messageThreads: ArrayList<MessageThreadDTO>?): LinkContainerDTO() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The inner writeInt(1) runs while the argument is being evaluated, before the outer call.
        // An interval of 30 therefore produces 1 then 30, and null produces 0 alone.
        out.writeInt(if (messagePollingIntervalInSec==null) 0 else {
            out.writeInt(1)
            messagePollingIntervalInSec
        })
        if (messageThreads == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(messageThreads.size)
            for (thread in messageThreads) {
                thread.writeToParcel(out, flags)
            }
        }
    }
    class MessageThreadsDTOParcelCreator : Parcelable.Creator<MessageThreadsDTO> {

        override fun createFromParcel(parcel: Parcel): MessageThreadsDTO {
            val messagePollingIntervalInSec = parcel.readInt()
            var messagePollingIntervalInSecTmp: Int? = null
            if (messagePollingIntervalInSec != 0) {
                messagePollingIntervalInSecTmp = parcel.readInt()
            }
            var messages: ArrayList<MessageThreadDTO>? = null
            val messagesTmp = parcel.readInt()
            // A flag of 0 gives a null list. This differs from an empty list, which arrives as 1
            // followed by a length of 0.
            if (messagesTmp != 0) {
                val len = parcel.readInt()
                messages = ArrayList(len)
                for (it in 0 until len) {
                    val t = MessageThreadDTO.CREATOR.createFromParcel(parcel)
                    messages.add(t)
                }
            }
            return MessageThreadsDTO(messagePollingIntervalInSecTmp, messages)
        }

        override fun newArray(size: Int): Array<MessageThreadsDTO?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MessageThreadsDTO> = MessageThreadsDTOParcelCreator()
    }
}
