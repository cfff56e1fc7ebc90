/*
 * Base class for a login method that turns a successful authentication reply into a secure session
 * and reports the outcome through three callbacks given at construction. A subclass calls
 * onSuccess with either an entry and exit link pair or a mandates response. The mandates path
 * either asks the listener to pick a mandate, goes straight to the secure links, or fails.
 * authorizeMandate sends the picked mandate and feeds the reply through checkMandateResult and
 * handleLinks into loadMobiSecure, which collects the session state flow. Each callback is
 * dispatched by a launch on one shared scope, and that scope is cancelled once success has been
 * delivered.
 */
package app.login

import android.content.Context
import app.common.Json
import app.login3.LoginPreferences
import app.resources.R
import app.rest.error.HttpStatusException
import app.rest.error.Result
import app.rest.error.RestErrorType
import app.rest.error.RestException
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.network.error.HttpErrorDTO
import com.selvelor.android.resources.session.SessionManager
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.session.SessionState2.DataSource
import com.selvelor.android.resources.session.domain.MandateDTO
import com.selvelor.android.resources.session.domain.MandatesResponseDTO
import com.selvelor.android.resources.session.domain.MandatesResponseResult
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import se.selvelor.android.analytics.SHBAnalyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.start.method.domain.MandateAuthorizationRequestDTO

/**
 * When onMandateSelection is null, a SELECTION_REQUIRED response produces no callback at all and
 * the login neither succeeds nor fails.
 */
abstract class LoginCommon constructor(
    ctx: Context, private val onLoginSuccess: () -> Unit,
    private val onMandateSelection: ((
        loginMethod: LoginCommon,
        mandatesResponseDTO: MandatesResponseDTO,
        dataSource: DataSource
    ) -> Unit)?,
    private val onLoginFailed: (
        error: Exception?, errorMessage: String?
    ) -> Unit
) {

    companion object {
        /**
         * Link relation looked up on the mandates response to find where the chosen mandate is
         * sent.
         */
        private const val LINK_REQUEST_AUTHORIZE_MANDATE: String = "authorizeMandate"
        /**
         * Optional link relation passed on to the session as its reselect link.
         */
        private const val LINK_RESELECT: String = "application-reselect-point"
    }

    /**
     * Resolved once at construction and used whenever no server message is available.
     */
    protected val unknownErrorMessage: String = ctx.getString(R.string.error_unknown)
    /**
     * The cast throws if the application context is not an SHBApplicationBase.
     */
    private val application: SHBApplicationBase = ctx.applicationContext as SHBApplicationBase

    protected val context: Context = ctx
    /**
     * When null, loadMobiSecure does nothing and authorizeMandate reports an unknown error.
     */
    protected val session: SessionManager? = application.sessionManager

    /**
     * The fresh SupervisorJob replaces the application scope's job, so cancelling this scope stops
     * only this instance's work; once it is cancelled, later launches here never run their bodies.
     */
    protected val coroutineScope = application.scope + SupervisorJob()

    protected fun onSuccess(
        entryPointLinkDTO: LinkDTO,
        exitPointLinkDTO: LinkDTO,
        dataSource: DataSource = DataSource.LIVE
    ) {
        // Direct path with no mandate, so the session gets no mandates response and no reselect
        // link.
        loadMobiSecure(
            entryPointLink = entryPointLinkDTO,
            exitPointLink = exitPointLinkDTO,
            mandatesResponse = null,
            mandate = null,
            dataSource = dataSource
        )
    }

    /**
     * Handles mandate selection & authorization.
     */
    protected fun onSuccess(
        mandatesResponse: MandatesResponseDTO?,
        dataSource: DataSource = DataSource.LIVE
    ) {
        // A null response is reported as an unknown error.
        mandatesResponse?.let { dto ->
            when (dto.result) {
                MandatesResponseResult.SELECTION_REQUIRED -> {
                    // Passes this instance so the listener can later call authorizeMandate on the
                    // same object.
                    callOnMandateSelectionRequired(this, dto, dataSource)

                }
                MandatesResponseResult.AUTHORIZED -> {
                    // Already authorized, so the same DTO serves as both the original response and
                    // the reply.
                    handleLinks(dto, dto, dataSource)
                }
                MandatesResponseResult.NOT_AUTHORIZED -> {
                    // Fails with no exception, only the not-authorized text.
                    callOnLoginFailed(error = null, context.getString(R.string.error_not_authorized))
                }
                else -> {
                    reportError(RestException(RestErrorType.UNKNOWN))
                }
            }
        } ?: run { reportError(RestException(RestErrorType.UNKNOWN)) }

    }

    fun authorizeMandate(
        mandatesResponse: MandatesResponseDTO?,
        mandateDTO: MandateDTO,
        dataSource: DataSource
    ) {
        // A response without the authorizeMandate link is reported as an unknown error.
        mandatesResponse?.getLink(LINK_REQUEST_AUTHORIZE_MANDATE)?.let { mandateAuthLinkRelay ->
            val apiClient = session?.restClient

            if (apiClient != null) {

                apiClient
                    .putWithPayloadCallback(
                        mandateAuthLinkRelay,
                        MandatesResponseDTO::class.java,
                        MandateAuthorizationRequestDTO(mandateDTO.agreementNmbr ?: "")
                    ) { result: Result<MandatesResponseDTO> ->

                        if (result.isSuccess) {
                            // The original response is kept next to the reply: the session
                            // receives the original mandates response, while links and the mandate
                            // come from the reply.
                            checkMandateResult(
                                mandatesResponse, result.value, dataSource
                            )
                        } else {
                            reportError(result.exceptionOrNull())
                        }
                    }

            } else {
                reportError(RestException(RestErrorType.UNKNOWN))

            }

        } ?: run {
            reportError(RestException(RestErrorType.UNKNOWN))
        }
    }

    private fun handleLinks(
        mandatesResponse: MandatesResponseDTO?, responseDto: MandatesResponseDTO, dataSource: DataSource
    ) {
        // Entry and logout links are both required; the reselect link may be missing.
        val enterSecureStartPageLink: LinkDTO? = responseDto.getSecureEntryPointLink()
        val logoutSecureLink: LinkDTO? = responseDto.getSecureLogoutLink()
        val reSelectLink: LinkDTO? = responseDto.getLink(LINK_RESELECT)

        if (enterSecureStartPageLink != null && logoutSecureLink != null) {
            loadMobiSecure(
                enterSecureStartPageLink,
                logoutSecureLink,
                reSelectLink,
                mandatesResponse,
                responseDto.getMandate(),
                dataSource
            )
        } else {
            reportError(RestException(RestErrorType.UNKNOWN))
        }
    }

    private fun checkMandateResult(
        mandatesResponse: MandatesResponseDTO?,
        responseDto: MandatesResponseDTO?,
        dataSource: DataSource
    ) {
        if (responseDto != null) {
            // Any other result, SELECTION_REQUIRED included, fails with the not-authorized
            // message.
            if (responseDto.result == MandatesResponseResult.AUTHORIZED) {
                handleLinks(mandatesResponse, responseDto, dataSource)
            } else {
                callOnLoginFailed(
                    RestException(RestErrorType.UNKNOWN), context.getString(R.string.error_not_authorized)
                )
            }
        } else {
            callOnLoginFailed(
                RestException(RestErrorType.UNKNOWN), context.getString(R.string.error_not_authorized)
            )
        }
    }

    private fun loadMobiSecure(
        entryPointLink: LinkDTO,
        exitPointLink: LinkDTO,
        reselectLink: LinkDTO? = null,
        mandatesResponse: MandatesResponseDTO?,
        mandate: MandateDTO?,
        dataSource: DataSource
    ) {
        // If session is null the chain stops here, nothing is collected and no callback ever
        // fires.
        session?.enterSecureSession(
            entryPoint = prepareEntryLink(entryPointLink),
            mandatesResponse = mandatesResponse,
            mandate = mandate,
            exitPoint = exitPointLink,
            reselectLink = reselectLink,
            dataSource = dataSource
        )?.onEach { sessionState ->
            when (sessionState) {
                is SessionState2.Secure -> {

                    // Sent on every Secure emission, before the success callback.
                    SHBAnalyticsEvent(
                        category = SHBAnalyticsEventCategory.LOGIN,
                        action = SHBAnalyticsEventAction.INTERACTION,
                        label = SHBAnalyticsEventLabel.LABEL_LOGIN_SUCESS
                    ).send()

                    callOnLoginSuccess()
                }
                is SessionState2.OpenCopy -> {
                    // Fails without a message, so the listener receives a null errorMessage.
                    callOnLoginFailed(RestException(RestErrorType.UNKNOWN))
                }
                else -> {}
            }
        }?.launchIn(coroutineScope)
    }

    /**
     * Changes the given link in place and returns the same object.
     */
    private fun prepareEntryLink(entryLink: LinkDTO): LinkDTO {
        val resetPValSettingsEnabled = LoginPreferences.getOrSetShouldResetPvalSettings(context)

        if (resetPValSettingsEnabled) {
            // Added only while the stored flag is true.
            entryLink.addParam("resetUserSetting", "ALL")
            // Clears the flag so later logins do not request the reset again.
            LoginPreferences.getOrSetShouldResetPvalSettings(context, false)
        }

        return entryLink
    }

    protected fun reportError(exception: RestException?) {
        // Every reported error is sent as a non-fatal exception, including a null one, before the
        // listener is told.
        SHBAnalyticsTracker.sendNonFatalException(exception)

        when (exception) {
            is HttpStatusException -> {
                val httpErrorDTO: HttpErrorDTO? = Json.parseResult(
                    error = exception, clazz = HttpErrorDTO::class.java
                )

                // Message wins over detail, which wins over the generic text; for example, an
                // error body with only a detail shows that detail, and an unparsable body shows
                // unknownErrorMessage.
                val errorMessage =
                    httpErrorDTO?.message ?: (httpErrorDTO?.detail ?: unknownErrorMessage)

                callOnLoginFailed(exception, errorMessage)
            }
            else -> {
                callOnLoginFailed(error = exception, errorMessage = unknownErrorMessage)
            }
        }
    }

    protected fun callOnLoginFailed(error: Exception?, errorMessage: String? = null) {
        // Launched on the scope instead of called directly, so after a success has cancelled the
        // scope the failure is dropped.
        coroutineScope.launch {
            onLoginFailed(error, errorMessage)
        }
    }

    protected fun callOnLoginSuccess() {
        coroutineScope.launch {
            onLoginSuccess()
            // Cancelling after the callback also stops the session state collection launched in
            // loadMobiSecure, so later emissions cannot trigger another success or failure.
            coroutineScope.cancel()
        }
    }

    protected fun callOnMandateSelectionRequired(
        loginMethod: LoginCommon,
        mandatesDTO: MandatesResponseDTO,
        dataSource: DataSource
    ) {
        coroutineScope.launch {
            // Nothing happens when no selection callback was given.
            onMandateSelection?.invoke(loginMethod, mandatesDTO, dataSource)
        }
    }

}
