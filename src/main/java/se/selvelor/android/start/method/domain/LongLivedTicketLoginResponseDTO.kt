/*
 * Holds a login response that adds a ticket and an lc list of LongLivedTicketLifetimeDTO to the
 * result and mandates, which are passed straight to MandatesResponseDTO; every field may be null.
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.session.domain.MandateDTO
import com.selvelor.android.resources.session.domain.MandatesResponseDTO
import com.selvelor.android.resources.session.domain.MandatesResponseResult

/**
 * Keep stops code shrinking from renaming or removing the class and its members, so property names
 * stay as written.
 */
@Keep
class LongLivedTicketLoginResponseDTO(
    val lc: List<LongLivedTicketLifetimeDTO>?,
    val ticket: String?,
    result: MandatesResponseResult?,
    mandates: List<MandateDTO>?
) : MandatesResponseDTO(result, mandates) {
    companion object {
        const val BACKGROUND_LOGIN_REL = "background-login"
    }
}
