/*
 * Extension properties that read business or system messages from a link container's embedded
 * entries by a fixed key; either may be null.
 */
package app.network

import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.android.resources.domain.SystemMessagesDTO

public val LinkContainerDTO.businessMessages: SystemMessagesDTO?
    get() = getFromEmbedded("business-messages", SystemMessagesDTO::class.java)

public val LinkContainerDTO.systemMessages: SystemMessagesDTO?
    get() = getFromEmbedded("system-messages", SystemMessagesDTO::class.java)
