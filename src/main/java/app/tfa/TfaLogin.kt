/*
 * Drives a two-factor logon on the IO dispatcher. The logon call yields links, and the authorize
 * link among them is posted with an empty body to fetch mandates. All failures pass through one
 * error router that sorts a removed profile, a wrong PIN, a REST error and anything else, sending
 * each to its own callback. Subclasses override startLogin and reuse that router.
 */
package app.tfa

import android.content.Context
import app.common.Json
import app.login.LoginCommon
import app.rest.error.HttpStatusException
import app.rest.error.RestErrorType
import app.rest.error.RestException
import app.rest.error.Result
import app.screen.TfaHelper
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.network.error.HttpErrorDTO
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.session.domain.MandatesResponseDTO
import com.selvelor.android.resources.utils.EncryptedPreference
import com.selvelor.mobile.android.pek2.tfa.jni.Link
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tfa.adapter.TfaServerAdapterImpl

open class TfaLogin(
        ctx: Context,
        protected val userID: String,
        private val onProfileRemoved: (error: HttpErrorDTO, id: String) -> Unit,
        onLoginSuccess: () -> Unit,
        onMandateSelection: ((LoginCommon, MandatesResponseDTO, SessionState2.DataSource) -> Unit)?,
        onLoginFailed: (Exception?, String?) -> Unit
) : LoginCommon(ctx, onLoginSuccess, onMandateSelection, onLoginFailed) {
    /**
     * The first link with rel authorize wins, and only its rel and href are carried over.
     */
    private fun findAuthorizeLink(links: List<Link>): LinkDTO? {
        for (link in links) {
            if (link.rel == "authorize")
                return LinkDTO("authorize", link.href, null, null, null, null, null)
        }
        return null
    }

    /**
     * Posts an empty payload. Success hands the mandates response to onSuccess (selection, or
     * straight in when already authorized), and anything else is reported.
     */
    private fun fetchMandates(authorizeLink: LinkDTO) {
        // With no session or REST client there is nothing to post with, so this counts as an
        // unknown error.
        val api = session?.restClient
        if (api == null) {
            reportError(RestException(RestErrorType.UNKNOWN))
        } else {
            api.postWithPayloadCallback(authorizeLink, MandatesResponseDTO::class.java, "") { result: Result<MandatesResponseDTO> ->
                if (result.isSuccess) {
                    onSuccess(result.value)
                } else {
                    reportError(result.exceptionOrNull())
                }
            }
        }
    }

    // A 400 response of type "not activated" means the profile has been removed on the server
    private fun handleLogonFailure(): Boolean {
        // The error checked here comes from the server adapter's holder, not from the caught
        // exception.
        val error = TfaServerAdapterImpl.holder
        val httpError = Json.parseResult(error, HttpErrorDTO::class.java)
        // For example, a 400 of type urn:mlta:not_activated returns true, while a 400 of another
        // type or a 401 returns false, and the caller keeps routing.
        if (error is HttpStatusException && error.statusCode == 400
                && httpError != null && httpError.type == "urn:mlta:not_activated") {
            callProfileRemoved(httpError, userID)
            return true
        }
        return false
    }

    /**
     * The checks run in order and the first match wins: a handled logon failure, then a wrong PIN,
     * then any RestException, and otherwise an unknown error.
     */
    protected fun onLoginError(e: Exception) {
        var unhandled = if (e is Tfa.LogonFailedException) {
            !handleLogonFailure()
        } else true

        if (unhandled) {
            if (e is Tfa.IncorrectPinException) {
                callOnLoginFailed(e)
                unhandled = false
            }
        }

        if (unhandled) {
            if (e is RestException) {
                reportError(e)
                unhandled = false
            }
        }
        if (unhandled) {
            reportError(RestException(RestErrorType.UNKNOWN))
        }
    }

    /**
     * This relaunches in coroutineScope without the IO dispatcher, so the callback runs in the
     * scope's own context.
     */
    private fun callProfileRemoved(error: HttpErrorDTO, id: String) {
        coroutineScope.launch {
            onProfileRemoved(error, id)
        }
    }

    open fun startLogin(pinnedLoginLink: LinkDTO) {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val links = Tfa.logon(DefaultTfaUsername(userID), Link("pinned-login", pinnedLoginLink.href))
                // A null logon result counts as no links, which ends in the unknown-error branch.
                val linkList: List<Link> = links?.toList() ?: emptyList()
                val authorizeLink = findAuthorizeLink(linkList)

                // The id is stored before the link check, so it is saved even when the login then
                // fails.
                TfaHelper.setSessionUserId(EncryptedPreference(context), userID)

                // With no authorize link, the logon is reported as an unknown error.
                if (authorizeLink != null)
                    fetchMandates(authorizeLink)
                else
                    reportError(RestException(RestErrorType.UNKNOWN))

            } catch (e: Exception) {
                onLoginError(e)
            }
        }
    }

    companion object
}
