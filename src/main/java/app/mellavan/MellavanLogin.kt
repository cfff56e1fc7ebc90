/*
 * Runs a two-step login for one user id: an init request returns an authenticate link and a first
 * wait, then that link is polled until it reports authorized or something else. Polling and app
 * switching are coordinated through the phase held in state, the immediate flag, and
 * foreground/background callbacks from SHBApplicationBase. When BankIdLauncher finds a launch
 * intent, the external app is started and polling is put off until this app is foregrounded again.
 * Otherwise polling starts right away. Success and failure both unregister the listener and set
 * the phase to DONE before handing off to onSuccess or reportError.
 */
package app.mellavan

import android.content.Context
import android.os.SystemClock
import app.bankid.BankIdLauncher
import app.login.LoginCommon
import app.rest.error.RestErrorType
import app.rest.error.RestException
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.session.domain.MandatesResponseDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.selvelor.android.start.method.domain.KodAppResultType
import se.selvelor.android.start.method.domain.LoginKodAppAuthenticateResponseDTO
import se.selvelor.android.start.method.domain.LoginKodAppInitRequestDTO
import se.selvelor.android.start.method.domain.LoginKodAppInitResponseDTO

internal class MellavanLogin(
    private val userId: String,
    private val startMellavanApp: () -> Unit,
    ctx: Context,
    onLoginSuccess: () -> Unit,
    onMandateSelectionRequired: (LoginCommon, MandatesResponseDTO, SessionState2.DataSource) -> Unit,
    onLoginFailed: (Exception?, String?) -> Unit,
) : LoginCommon(
    ctx,
    onLoginSuccess,
    onMandateSelectionRequired,
    onLoginFailed,
), SHBApplicationBase.AppStateListener {

    private enum class LoginPhase {
        NONE, INITIAL, POLLING, DONE,
    }

    private open class LoginStateHolder(val state: LoginPhase)
    /**
     * Snapshot used to resume polling. startedAt is elapsedRealtime in milliseconds and
     * pollInterval is compared against it, so pollInterval is read as milliseconds.
     */
    private class PollingState(val pollLinkDTO: LinkDTO, val pollInterval: Int, val startedAt: Long) : LoginStateHolder(LoginPhase.POLLING)

    /**
     * Only PollingState instances carry the POLLING phase here, which the casts in onBackgrounded
     * and resumePolling rely on.
     */
    private var state: LoginStateHolder = LoginStateHolder(LoginPhase.NONE)
    /**
     * Checked before polling starts, after each delay, and before rescheduling. A request already
     * sent still delivers its callback.
     */
    var stopped: Boolean = false
    // When false, polling pauses until the app is foregrounded again
    private var immediate = true

    fun startLogin(linkDTO: LinkDTO) {
        state = LoginStateHolder(LoginPhase.INITIAL)

        val restClient = session?.restClient ?: return reportError(RestException(RestErrorType.UNKNOWN))

        restClient.postWithPayloadCallback(
            linkDTO,
            LoginKodAppInitResponseDTO::class.java,
            LoginKodAppInitRequestDTO(userId),
        ) {
            if (it.isSuccess) {
                if (it.value?.result == KodAppResultType.OPEN) {
                    val authenticateLink = it.value?.getLink("authenticate")
                    val initialSleepTime = it.value?.initialSleepTime

                    // If any of these is missing on an OPEN response, nothing further happens and
                    // no error is reported.
                    if (authenticateLink != null && initialSleepTime != null && !stopped) {
                        preparePolling(authenticateLink, initialSleepTime)
                    }
                } else {
                    reportError(RestException(RestErrorType.UNKNOWN))
                }
            } else {
                reportError(it.exceptionOrNull())
            }
        }
    }

    private fun scheduleAuthenticate(
        authenticateResponseDTO: LoginKodAppAuthenticateResponseDTO,
        pollLinkDTO: LinkDTO,
        sleepTime: Long
    ) {
        // The server's per-iteration wait replaces the previous one; when it is absent, the last
        // delay is reused, so 2000 stays 2000.
        val requestSleepTime = authenticateResponseDTO.iterationSleepTime?.toLong() ?: sleepTime
        // While immediate is false (the user has switched away), the chain stops here, and
        // resumePolling restarts it on foregrounding.
        if (!stopped && immediate) {
            performDelayedAuthenticateRequest(pollLinkDTO, requestSleepTime)
        }
    }

    private fun performDelayedAuthenticateRequest(pollLinkDTO: LinkDTO, requestSleepTime: Long) {
        coroutineScope.launch(Dispatchers.Default) {
            delay(requestSleepTime)
            // Rechecked after the delay because stopped may have been set while waiting.
            if (!stopped) {
                session?.restClient?.postWithPayloadCallback(
                    pollLinkDTO,
                    LoginKodAppAuthenticateResponseDTO::class.java,
                    "",
                ) {
                    if (it.isSuccess) {
                        val response = it.value
                        val result = response?.result
                        // A null body, or any result other than these two, ends the login as a
                        // failure.
                        if (response != null && result == KodAppResultType.IN_PROGRESS) {
                            scheduleAuthenticate(response, pollLinkDTO, requestSleepTime)
                        } else if (response != null && result == KodAppResultType.AUTHORIZED) {
                            handleAuthenticateResponse(response)
                        } else {
                            failLogin(RestException(RestErrorType.UNKNOWN))
                        }
                    } else {
                        failLogin(it.exceptionOrNull())
                    }
                }
            }
        }
    }

    private fun handleAuthenticateResponse(
        response: LoginKodAppAuthenticateResponseDTO
    ) {
        val entryPoint = response.getLink("application-entry-point")
        val exitPoint = response.getLink("application-exit-point")

        // Both links are required; if either is missing, the authorized response is treated as a
        // failure.
        if (entryPoint != null && exitPoint != null) {
            SHBApplicationBase.removeAppStateListener(this)
            state = LoginStateHolder(LoginPhase.DONE)
            onSuccess(entryPoint, exitPoint)
        } else {
            failLogin(RestException(RestErrorType.UNKNOWN))
        }
    }

    /**
     * Unregistering keeps later foreground events from resuming polling after the login has ended.
     */
    private fun failLogin(error: RestException?) {
        SHBApplicationBase.removeAppStateListener(this)
        state = LoginStateHolder(LoginPhase.DONE)
        reportError(error)
    }

    private fun preparePolling(pollLinkDTO: LinkDTO, pollInterval: Int) {
        SHBApplicationBase.addAppStateListener(this)

        // A non-null intent means the external app can be opened. No request is sent here, because
        // startPolling clears immediate and the first poll waits for the user to return.
        val bankIdApp = BankIdLauncher.getLaunchIntent(context)
        if (bankIdApp != null) {
            coroutineScope.launch {
                startMellavanApp.invoke()
            }

            startPolling(pollLinkDTO,pollInterval)
        } else {
            // With no external app to switch to, the first authenticate request goes out after the
            // server's initial wait.
            immediate = true
            state = PollingState(pollLinkDTO, pollInterval, SystemClock.elapsedRealtime())
            performDelayedAuthenticateRequest(pollLinkDTO, pollInterval.toLong())
        }
    }

    override fun onAppStateChanged(appState: SHBApplicationBase.AppState) {
        when (appState) {
            SHBApplicationBase.AppState.FOREGROUNDED -> onForegrounded()
            SHBApplicationBase.AppState.BACKGROUNDED -> onBackgrounded()
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Only the POLLING phase resumes; before polling starts or after DONE, foregrounding is
     * ignored.
     */
    private fun onForegrounded() {
        if (state.state == LoginPhase.POLLING) {
            resumePolling()
        }
    }

    /**
     * Going to the background resets startedAt and clears immediate, so the running chain stops
     * rescheduling and the interval is counted from this moment.
     */
    private fun onBackgrounded() {
        if (state.state == LoginPhase.POLLING) {
            val pollingState = state as? PollingState ?: return
            startPolling(pollingState.pollLinkDTO ,pollingState.pollInterval)
        }
    }

    private fun startPolling(pollLinkDTO: LinkDTO, pollInterval: Int ) {
        immediate = false
        state = PollingState(pollLinkDTO, pollInterval, SystemClock.elapsedRealtime())
    }

    private fun resumePolling() {
        val pollingState = state as? PollingState

        if (pollingState == null) {
            // With no polling snapshot, the login ends with a null error.
            failLogin(null)
        } else {
            immediate = true
            val timeSinceStart = SystemClock.elapsedRealtime() - pollingState.startedAt
            // Waits only the part of the interval not yet spent: pollInterval 2000 with 500 ms
            // elapsed gives 1500, and 2500 ms elapsed gives 0, so it polls at once.
            val newInterval = if (timeSinceStart >= pollingState.pollInterval) { 0 } else { pollingState.pollInterval - timeSinceStart.toInt() }
            performDelayedAuthenticateRequest(pollingState.pollLinkDTO, newInterval.toLong())
        }
    }

}
