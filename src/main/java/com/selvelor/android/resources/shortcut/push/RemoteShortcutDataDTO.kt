/*
 * Describes a remote shortcut's title and destination, resolving its link from a constructor
 * argument or inherited links.
 */
package com.selvelor.android.resources.shortcut.push

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.android.resources.domain.LinkDTO

@Keep
data class RemoteShortcutDataDTO(
    val title: String?,
    val destination: String?,
    private val link: LinkDTO? = null
) : LinkContainerDTO() {
    constructor(dto: LinkDTO) : this(null, null, dto)

    companion object {
        const val DESTINATION_REL = "destination"
    }

    fun getLinkDto(): LinkDTO? {
        // A link passed in, as by the LinkDTO constructor, wins over the destination rel lookup.
        return link ?: getLink(DESTINATION_REL)
    }
}
