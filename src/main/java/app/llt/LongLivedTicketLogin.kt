/*
 * Logs in with a long-lived ticket kept in an encrypted preference. login reads the ticket under
 * key and posts it with the link. On a successful response it stores the renewed ticket if one
 * came back, passes the lifetime list to the constructor action, then calls onSuccess. Every
 * failure goes through handleError, which can drop the stored ticket before reporting the error.
 */
package app.llt

import android.content.Context
import app.common.Json
import app.login.LoginCommon
import app.rest.error.HttpStatusException
import app.rest.error.RestException
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.network.error.HttpErrorDTO
import com.selvelor.android.resources.startpage.domain.LongLivedTicket
import com.selvelor.android.resources.utils.EncryptedPreference
import se.selvelor.android.start.method.domain.LongLivedTicketLifetimeDTO
import se.selvelor.android.start.method.domain.LongLivedTicketLoginDTO
import se.selvelor.android.start.method.domain.LongLivedTicketLoginResponseDTO

class LongLivedTicketLogin(
    private val preference: EncryptedPreference,
    private val key: EncryptedPreference.Key,
    private val onLongLivedTicketLifetimeObtainedAction: (List<LongLivedTicketLifetimeDTO>) -> Unit,
    ctx: Context,
    onLoginSuccess: () -> Unit,
    onLoginFailed: (Exception?, String?) -> Unit,
) : LoginCommon(ctx, onLoginSuccess, null, onLoginFailed) {

    fun login(linkDTO: LinkDTO) {
        // With no stored ticket no request is sent and the failure path runs with a null error. It
        // also runs when session or restClient is null, since the chain then yields
        // null.
        preference.getObject(key, LongLivedTicket::class.java).takeIf { it != null }
            ?.let { currentLongLivedTicket ->
                session?.restClient?.postWithPayloadCallback(
                    dto = linkDTO,
                    clazz = LongLivedTicketLoginResponseDTO::class.java,
                    payload = LongLivedTicketLoginDTO(llt = currentLongLivedTicket),
                ) { eitherResponse ->
                    if (eitherResponse.isSuccess) {
                        // A success result may still carry a null body, which is treated as a
                        // failure with no error to parse.
                        val response = eitherResponse.getOrNull()
                        if (response != null) {
                            // The stored ticket is replaced only when the response carries a new
                            // one; otherwise the old ticket stays under key.
                            response.ticket?.let {
                                preference.putObject(
                                    key,
                                    currentLongLivedTicket.renew(it)
                                )
                            }
                            callOnLongLivedTicketLifetimeObtained(response.lc)
                            onSuccess(response)
                        } else {
                            handleError(null)
                        }
                    } else {
                        // The failure exception goes to handleError, which may remove the stored
                        // ticket.
                        handleError(eitherResponse.exceptionOrNull())
                    }
                }
            } ?: handleError(null)
    }

    // A 400 response with a fatal validation error drops the stored ticket.
    private fun handleError(error: RestException?) {
        // The error body is parsed first, and all four conditions must hold: a 400 whose type
        // lacks the fatal marker keeps the ticket.
        val errorDto = Json.parseResult(error, HttpErrorDTO::class.java)
        if (errorDto != null
            && error is HttpStatusException
            && error.statusCode == 400
            && errorDto.type?.contains("urn:mlta:validation_fatal") == true
        ) {
            preference.removeKey(key)
        }
        // The error is reported whether or not the ticket was removed, including a null error.
        reportError(error)
    }

    private fun callOnLongLivedTicketLifetimeObtained(lifetime: List<LongLivedTicketLifetimeDTO>?) {
        // A null lifetime skips the action but not the success callback.
        lifetime?.let {
            // The lifetime action runs before the success callback, so what follows the login sees
            // the lifetime.
            onLongLivedTicketLifetimeObtainedAction(it)
        }
    }

    companion object
}
