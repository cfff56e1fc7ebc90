/*
 * Login body for a long-lived ticket. The secondary constructor copies clientId and ticket from a
 * LongLivedTicket.
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.startpage.domain.LongLivedTicket

@Keep
data class LongLivedTicketLoginDTO(val clientId: String, val ticket: String) {
    constructor(llt: LongLivedTicket) : this(llt.clientId, llt.ticket)
}
