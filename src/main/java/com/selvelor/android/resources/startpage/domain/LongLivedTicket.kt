/*
 * Pairs a client id with a ticket; renew returns a copy that keeps the id, and isValid requires
 * both strings to be non-empty.
 */
package com.selvelor.android.resources.startpage.domain

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class LongLivedTicket(
    val clientId: String,
    val ticket: String
) {

    /**
     * The client id is a random UUID, so each no-argument instance gets a distinct id.
     */
    constructor() : this(
        clientId = UUID.randomUUID().toString(),
        ticket = INITIAL_TICKET
    )

    fun isValid(): Boolean = clientId.isNotEmpty() && ticket.isNotEmpty()

    fun renew(newTicket: String): LongLivedTicket = LongLivedTicket(clientId, newTicket)

    companion object {
        private const val INITIAL_TICKET = ""
    }
}
