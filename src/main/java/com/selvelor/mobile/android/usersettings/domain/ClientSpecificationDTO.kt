/*
 * Carries a client id; the secondary constructor copies it from a LongLivedTicket.
 */
package com.selvelor.mobile.android.usersettings.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.startpage.domain.LongLivedTicket

@Keep
data class ClientSpecificationDTO(val clientId: String) {
    constructor(longLivedTicket: LongLivedTicket) : this(longLivedTicket.clientId)
}
