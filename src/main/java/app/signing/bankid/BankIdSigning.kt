/*
 * Runs a BankID signing flow. open fetches a confirmation from the given link, may launch the
 * BankID app with an autostart token, then records a polling state and subscribes to app state
 * changes. Polling starts only when the app returns to the foreground, then repeats delayed
 * confirm-execute requests until the server confirms the signature or returns anything else. Going
 * to the background resets the polling state, so pending rounds stop, and a generation counter
 * makes stale delayed jobs and responses drop out. Both outcomes unsubscribe, mark the phase DONE
 * and invoke their callback on the main dispatcher.
 */
package app.signing.bankid

import android.app.Activity
import android.os.SystemClock
import app.bankid.BankIdIntents
import app.links.LinkLauncher
import app.network.RestClientWrapper
import app.resources.StringIds
import app.rest.error.RestException
import app.session2.SessionLinks
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.SHBApplicationBase.AppState
import com.selvelor.android.resources.domain.LinkDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.selvelor.android.sign.domain.ConfirmMobileBankIdSigningDTO
import se.selvelor.android.sign.domain.SigningMobileBankIdAuthenticateDTO

internal class BankIdSigning(
    private val onSigningFailed: (RestException?, String?) -> Unit,
    private val onSigningDone: (SigningMobileBankIdAuthenticateDTO) -> Unit,
    private val useFallback: Boolean = false,
) : LinkLauncher(),
    SHBApplicationBase.AppStateListener {

    /**
     * open moves the phase from NONE to INITIAL, the first response moves it to POLLING, and
     * success or failure moves it to DONE; the AppState handlers act only in POLLING.
     */
    private enum class SigningPhase { NONE, INITIAL, POLLING, DONE }

    private open class StateHolder(val state: SigningPhase)
    /**
     * Holds what a later polling round needs: the link, the wait, the elapsedRealtime stamp taken
     * when the state was entered, and the message id passed on to onSigningFailed.
     */
    private class PollingState(
        val pollLinkDTO: LinkDTO,
        val delayMillis: Long,
        val startedAt: Long,
        val message: String?,
    ) : StateHolder(SigningPhase.POLLING)

    /**
     * Never mutated; each transition assigns a new holder.
     */
    private var state = StateHolder(SigningPhase.NONE)

    override fun open(link: LinkDTO, activity: Activity) {
        state = StateHolder(SigningPhase.INITIAL)

        RestClientWrapper.getGeneric(
            link,
            ConfirmMobileBankIdSigningDTO::class.java,
        ) { data ->
            if (data.isSuccess) {
                // Without a confirmexecute link nothing further happens and neither callback
                // fires.
                data
                    .value
                    ?.getLink("confirmexecute")
                    ?.let { confirmExecuteLink ->
                        data
                            .value
                            ?.autoStartToken
                            ?.takeIf { activity != null }
                            ?.let { autoStartToken ->
                                activity?.startActivityForResult(
                                    BankIdIntents.createAutoStartIntent(autoStartToken),
                                    AUTO_START_CODE,
                                )
                            }

                        // Subscribes and enters polling only if not cancelled and the response
                        // carries initialSleepTime; the first request is sent only after a later
                        // FOREGROUNDED event.
                        if (isCancelled.not()) {
                            data
                                .value
                                ?.initialSleepTime
                                ?.toInt()
                                ?.let { initialSleepTime ->
                                    SHBApplicationBase.addAppStateListener(this)
                                    enterPollingState(
                                        pollLink = confirmExecuteLink,
                                        delayMillis = initialSleepTime.toLong(),
                                        message = activity?.getString(StringIds.signingFailedMessage),
                                    )
                                }
                        }
                    }
            } else {
                // A failed fetch reports the exception with no message id.
                signingFailed(data.exceptionOrNull())
            }
        }
    }

    override fun onAppStateChanged(appState: AppState) {
        when (appState) {
            AppState.FOREGROUNDED -> resumeOnForeground()
            // Re-enters polling with the same link, delay and message, but with a fresh start time
            // and pollingStarted false, so continuePolling schedules no more rounds until the next
            // foreground.
            AppState.BACKGROUNDED -> restorePollingState()
            else -> { /* ignore */ }
        }
    }

    private fun restorePollingState() {
        when (state.state) {
            SigningPhase.POLLING -> (state as? PollingState)?.let { pollingState ->
                enterPollingState(pollingState.pollLinkDTO, pollingState.delayMillis, pollingState.message)
            }
            else -> { /* ignore */ }
        }
    }

    private fun resumeOnForeground() {
        when (state.state) {
            SigningPhase.POLLING -> {
                startPolling()
            }
            else -> { /* ignore */ }
        }
    }

    private fun startPolling() {
        (state as? PollingState)?.let { pollingState ->
            val canSign = useFallback || SessionLinks.hasSecureSession()
            if (!canSign) {
                signingFailed()
            } else {
                // Subtracts time already spent: with delayMillis 3000 and 1000 ms elapsed, the
                // wait is 2000; at 5000 ms elapsed, it is 0.
                val timePassed = SystemClock.elapsedRealtime() - pollingState.startedAt
                val remainingDelay = if (timePassed >= pollingState.delayMillis) 0L else pollingState.delayMillis - timePassed.toInt()

                pollingStarted = true
                // Bumping the generation invalidates any delayed job or response from an earlier
                // round, so only the newest chain acts.
                pollingGeneration++
                performDelayedConfirmExecuteRequest(pollingState.pollLinkDTO, remainingDelay, pollingState.message)
            }
        } ?: signingFailed()
    }

    private var pollingStarted = false
    private var pollingGeneration = 0

    /**
     * Captures the generation at scheduling time; the checks after the delay and in the response
     * callback drop this round if startPolling has run since.
     */
    private fun performDelayedConfirmExecuteRequest(confirmExecuteLink: LinkDTO, initialSleepTime: Long, message: String?) {
        val generation = pollingGeneration
        currentJob?.launch {
            delay(initialSleepTime)

            if (isCancelled || generation != pollingGeneration) return@launch

            RestClientWrapper.getGeneric(
                confirmExecuteLink,
                SigningMobileBankIdAuthenticateDTO::class.java,
            ) { data ->
                if (generation != pollingGeneration) return@getGeneric
                if (data.isSuccess) {
                    val body = data.value
                    // Only CONTINUE and SIGN_CONFIRMED keep the flow going; any other result, or a
                    // missing body, fails with the stored message id.
                    when (body?.result) {
                        CONTINUE -> {
                            continuePolling(
                                confirmExecuteResult = body!!,
                                confirmExecuteLink = confirmExecuteLink,
                                message = message,
                            )
                        }
                        SIGN_CONFIRMED -> pollingComplete(body!!)
                        else -> signingFailed(messageId = message)
                    }
                } else {
                    signingFailed(data.exceptionOrNull())
                }
            }
        }
    }

    private fun continuePolling(
        confirmExecuteResult: SigningMobileBankIdAuthenticateDTO,
        confirmExecuteLink: LinkDTO,
        message: String?,
    ) {
        // Ends the chain when cancelled or after a background event has cleared pollingStarted;
        // each further round waits the server's iterationSleepTime in milliseconds.
        if (isCancelled || pollingStarted.not()) return

        confirmExecuteResult.iterationSleepTime?.let { sleepTime ->
            performDelayedConfirmExecuteRequest(
                confirmExecuteLink = confirmExecuteLink,
                initialSleepTime = sleepTime.toInt().toLong(),
                message = message,
            )
        }
    }

    private fun pollingComplete(confirmExecuteResult: SigningMobileBankIdAuthenticateDTO) {
        // Unsubscribes first so later app state changes cannot restart polling; DONE then makes
        // resumeOnForeground ignore this instance.
        SHBApplicationBase.removeAppStateListener(this)
        state = StateHolder(SigningPhase.DONE)
        currentJob?.launch(Dispatchers.Main) {
            onSigningDone(confirmExecuteResult)
        }
    }

    /**
     * Does the same teardown as pollingComplete; exception comes from a failed request, and
     * messageId from the polling message when the server returned an unknown result.
     */
    private fun signingFailed(exception: RestException? = null, messageId: String? = null) {
        SHBApplicationBase.removeAppStateListener(this)
        state = StateHolder(SigningPhase.DONE)
        currentJob?.launch(Dispatchers.Main) {
            onSigningFailed(exception, messageId)
        }
    }

    /**
     * Clearing pollingStarted stops an in-flight continuePolling from scheduling more rounds;
     * elapsedRealtime keeps counting during device sleep.
     */
    private fun enterPollingState(pollLink: LinkDTO, delayMillis: Long, message: String?) {
        pollingStarted = false
        state = PollingState(
            pollLinkDTO = pollLink,
            delayMillis = delayMillis,
            startedAt = SystemClock.elapsedRealtime(),
            message = message,
        )
    }

    companion object {
        /**
         * Request code for the autostart activity; CONTINUE and SIGN_CONFIRMED are the
         * confirm-execute results that polling checks.
         */
        private const val AUTO_START_CODE = 666
        private const val CONTINUE = "CONTINUE"
        private const val SIGN_CONFIRMED = "SIGN_CONFIRMED"
    }
}
