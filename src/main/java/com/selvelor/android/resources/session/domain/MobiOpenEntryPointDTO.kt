/*
 * Exposes the system messages from an open entry point response by asking the embedded lookup
 * inherited from LinkContainerDTO for the system-messages entry, typed as SystemMessagesDTO.
 */
package com.selvelor.android.resources.session.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.android.resources.domain.SystemMessagesDTO

@Keep
class MobiOpenEntryPointDTO : LinkContainerDTO() {
    companion object {
        private const val SYSTEM_MESSAGES_FIELD = "system-messages"
    }

    fun getSystemMessages(): SystemMessagesDTO {
        return getFromEmbedded(
            SYSTEM_MESSAGES_FIELD, SystemMessagesDTO::class.java)
    }
}
