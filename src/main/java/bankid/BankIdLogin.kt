/*
 * Runs a BankID login. startLogin checks that the BankID app is installed, then posts an init
 * request. The init response supplies the auto-start token, which goes to the startBankIdApp
 * callback, and a polling state. No poll is sent until the app reports it is foregrounded, through
 * the listener registered in initLogin. Each poll reply then schedules another poll, hands off to
 * activation, or fetches mandates. The state field ties the steps together: replacing it makes
 * older poll chains stale. finish, pollingStopped, callStartActivation and fetchMandates each set
 * it to DONE and unregister the listener.
 */
package bankid

import android.content.Context
import android.os.SystemClock
import app.bankid.BankIdIntents
import app.login.LoginCommon
import app.resources.StringIds
import app.rest.error.RestErrorType
import app.rest.error.RestException
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.session.domain.MandatesResponseDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.selvelor.android.start.method.domain.BankIdAuthenticateResponseDTO
import se.selvelor.android.start.method.domain.BankIdAuthenticateResponseType
import se.selvelor.android.start.method.domain.BankIdInitRequestDTO
import se.selvelor.android.start.method.domain.BankIdInitResponseDTO

/**
 * The three callbacks kept as properties are only ever run through coroutineScope.launch; the
 * other callbacks go to LoginCommon.
 */
class BankIdLogin(
    ctx: Context,
    private val startBankIdApp: (autoStartToken: String) -> Unit,
    private val startActivation: (activationLink: LinkDTO, mrtdActivationLink: LinkDTO?) -> Unit,
    private val onLoginStopped: () -> Unit,
    onLoginSuccess: () -> Unit,
    onMandateSelectionRequired: (LoginCommon, mandates: MandatesResponseDTO, source: SessionState2.DataSource) -> Unit,
    onLoginFailed: (ex: Exception?, message: String?) -> Unit
) : LoginCommon(ctx, onLoginSuccess, onMandateSelectionRequired, onLoginFailed), SHBApplicationBase.AppStateListener {

    /**
     * doPolling compares state objects by identity. Any new instance, even one with the same step,
     * cuts off replies to polls started before it.
     */
    private open class LoginState(val state: LoginStep)
    /**
     * sleepTime is the delay in milliseconds before the first poll. startTime is an
     * elapsedRealtime stamp, and checkPolling measures its 240000 ms window from it.
     */
    private class PollingState(val pollLink: LinkDTO, val sleepTime: Int, val startTime: Long) : LoginState(LoginStep.POLLING)
    private enum class LoginStep { NONE, INITIAL,  POLLING, DONE }

    /**
     * Read before polling is set up, after each poll delay, and before activation or the mandate
     * fetch. When true, those steps are skipped without ending the login.
     */
    var paused: Boolean = false

    /**
     * Cleared by startPolling and set again only by checkPolling. This stops scheduled iterations
     * after a backgrounding until the app is foregrounded again.
     */
    private var shouldPoll = true

    private var state = LoginState(state = LoginStep.NONE)

    override fun onAppStateChanged(appState: SHBApplicationBase.AppState) {
        when(appState) {
            SHBApplicationBase.AppState.FOREGROUNDED -> onForegrounded()
            SHBApplicationBase.AppState.BACKGROUNDED -> pausePolling()
            else -> { }
        }
    }
    private fun initLogin(initLoginLink: LinkDTO) {
        state = LoginState(LoginStep.INITIAL)
        // If the session or rest client is null, the call chain yields null and reportError(null)
        // runs instead.
        session?.restClient?.postWithPayloadCallback(
            initLoginLink,
            BankIdInitResponseDTO::class.java,
            BankIdInitRequestDTO()
        ) { result ->
            if (result.isSuccess) {
                val response: BankIdInitResponseDTO? = result.getOrNull()
                val autoStartToken: String? = response?.autoStartToken
                // A missing token reports failure, but the polling setup below still runs whatever
                // this branch decides.
                if (response != null && autoStartToken != null) {
                    callStartBankIdApp(autoStartToken)
                } else {
                    callOnLoginFailed(
                        RestException(RestErrorType.UNKNOWN), unknownErrorMessage
                    )
                }
                // initialSleepTime becomes the first poll's delay. Without it, or without an
                // authenticate link, the result's error is reported.
                val initialSleepTime: Int? = response?.initialSleepTime?.toInt()
                if (response != null && initialSleepTime != null) {
                    val poll: LinkDTO? = response.getLink("authenticate")
                    if (poll != null) {
                        // startPolling only records state. The first request is sent from
                        // onForegrounded once this listener is registered.
                        if(!paused) {
                            SHBApplicationBase.addAppStateListener(this)
                            startPolling(poll, initialSleepTime)
                        }
                    } else {
                        reportError(result.exceptionOrNull())
                    }
                } else {
                    reportError(result.exceptionOrNull())
                }
            } else {
                reportError(result.exceptionOrNull())
            }
        } ?: reportError(null)
    }

    /**
     * Rebuilds the polling state with the same link and sleep time but a fresh start time. This
     * restarts the 240000 ms window, drops in-flight replies and clears shouldPoll.
     */
    private fun pausePolling() {
        when(state.state) {
            LoginStep.POLLING -> {
                (state as? PollingState)?.run {
                    startPolling(pollLink = pollLink, sleepTime = sleepTime)
                }
            }
            else -> { /* Nothing to pause */ }
        }
    }

    private fun onForegrounded() {
        when(state.state) {
            LoginStep.POLLING -> {
                checkPolling()
            }
            else -> { /* Nothing to resume */ }
        }

    }

    /**
     * If state is not a PollingState, the login is finished with no exception.
     */
    private fun checkPolling() {
        (state as? PollingState)?.run {
            val loginTime = SystemClock.elapsedRealtime() - startTime
            if (loginTime < 240000) {
                shouldPoll = true
                // Example: with sleepTime 2000 and a return after 500 ms, the first poll waits
                // 1500 ms; after a 3000 ms absence it fires at once. At 240000 ms or more, the
                // login is stopped instead.
                val startTime = if (loginTime >= sleepTime) 0 else sleepTime - loginTime.toInt()
                doPolling(pollLink, startTime)
            } else {
                pollingStopped()
            }
        } ?: finish(null)
    }

    private fun doPolling(pollLink: LinkDTO, startTime: Int) {
        // Captured at launch so the reply can be matched against the state that was current when
        // this poll began.
        val pollState = state
        coroutineScope.launch(Dispatchers.IO) {
            // The wait runs on Dispatchers.IO. If paused is true when it ends, nothing is sent and
            // the chain stops until checkPolling starts a new one.
            delay(startTime.toLong())
            if (!paused) {
                session?.restClient?.postWithPayloadCallback(
                    pollLink, BankIdAuthenticateResponseDTO::class.java, ""
                ) { result ->
                    // A response for a polling state that has since been replaced ends its chain.
                    if (state !== pollState) return@postWithPayloadCallback
                    if (result.isSuccess) {
                        result.getOrNull()?.let { response ->
                            when (response.result) {
                                // These three results keep polling. Any other result, or an empty
                                // body, ends the login through finish.
                                BankIdAuthenticateResponseType.IN_PROGRESS,
                                BankIdAuthenticateResponseType.NO_ID_FOUND,
                                BankIdAuthenticateResponseType.NO_CLIENT_STARTED -> scheduleIteration(
                                    response,
                                    pollLink
                                )
                                BankIdAuthenticateResponseType.MUST_ACTIVATE -> handleActivation(response)
                                BankIdAuthenticateResponseType.AUTHENTICATED -> handleAuthenticated(
                                    response
                                )
                                else -> finish(result.exceptionOrNull())
                            }
                        } ?: finish(result.exceptionOrNull())
                    } else {
                        finish(result.exceptionOrNull())
                    }
                } ?: reportError(null)
            }
        }
    }

    private fun startPolling(pollLink: LinkDTO, sleepTime: Int) {
        // Sends nothing. It resets the window and halts scheduled iterations until checkPolling
        // runs.
        shouldPoll = false
        state = PollingState(pollLink, sleepTime, SystemClock.elapsedRealtime())
    }

    private fun scheduleIteration(response: BankIdAuthenticateResponseDTO, pollLink: LinkDTO) {
        // A response without iterationSleepTime ends the login. Otherwise the next poll waits that
        // many milliseconds.
        response.iterationSleepTime?.let { iterSleep ->
            val iterSleepTime = iterSleep.toInt()
            if (!paused && shouldPoll) {
                doPolling(pollLink, iterSleepTime)
            }
        } ?: finish(null)
    }

    private fun handleActivation(response: BankIdAuthenticateResponseDTO) {
        // initMrtdActivation may be absent. A missing initActivation link, or a paused login,
        // finishes with no exception.
        val actLink: LinkDTO? = response.getLink("initActivation")
        val mrtdActLink: LinkDTO? = response.getLink("initMrtdActivation")
        if (actLink != null && !paused) {
            callStartActivation(actLink, mrtdActLink)
        } else {
            finish(null)
        }
    }

    private fun handleAuthenticated(response: BankIdAuthenticateResponseDTO) {
        val done: LinkDTO? = response.getLink("authorize")
        if (done != null) {
            // When paused, nothing is sent and state stays polling, so a later foreground check
            // can poll again.
            if (!paused) {
                fetchMandates(done)
            }
        } else {
            finish(null)
        }
    }

    private fun fetchMandates(postLink: LinkDTO) {
        // The listener is removed and state set to DONE before the request. Backgrounding
        // therefore cannot rebuild a polling state while the mandates load.
        SHBApplicationBase.removeAppStateListener(this)
        state = LoginState(LoginStep.DONE)
        session?.restClient
            ?.postWithPayloadCallback(postLink, MandatesResponseDTO::class.java, "") { result ->
            if (result.isSuccess) {
                onSuccess(result.getOrNull())
            } else {
                reportError(result.exceptionOrNull())
            }
        } ?: reportError(null)
    }

    fun startLogin(linkDTO: LinkDTO) {
        // Without the BankID app installed, the login fails at once with a localized message and
        // no request is made.
        if (BankIdIntents.isBankIdInstalled(context)) {
            initLogin(linkDTO)
        } else {
            callOnLoginFailed(
                RestException(RestErrorType.UNKNOWN),
                context.resources.getString(StringIds.bankIdNotInstalledMessage)
            )
        }
    }

    /**
     * Reached when the app comes back after the 240000 ms window. The caller is told the login
     * stopped, not that it failed.
     */
    private fun pollingStopped() {
        SHBApplicationBase.removeAppStateListener(this)
        state = LoginState(LoginStep.DONE)
        coroutineScope.launch {
            onLoginStopped()
        }
    }

    /**
     * Ends the login and passes ex, which may be null, to reportError.
     */
    private fun finish(ex: RestException?) {
        SHBApplicationBase.removeAppStateListener(this)
        state = LoginState(LoginStep.DONE)
        reportError(ex)
    }

    private fun callStartBankIdApp(autoStartToken: String) {
        // The token is handed over through coroutineScope rather than inline from the rest
        // callback.
        coroutineScope.launch {
            startBankIdApp(autoStartToken)
        }
    }

    private fun callStartActivation(activationLink: LinkDTO, mrtdActivationLink: LinkDTO?) {
        SHBApplicationBase.removeAppStateListener(this)
        state = LoginState(LoginStep.DONE)
        coroutineScope.launch {
            startActivation(activationLink, mrtdActivationLink)
        }
    }

    companion object {}
}
