/*
 * Runs a two-step signing flow. A first GET returns a confirm-execute link and an initial sleep
 * time. The external signing app is then launched, and that link is polled until the server
 * answers with something other than CONTINUE. All progress is held in one SigningState, whose
 * POLLING variant keeps what is needed to pause and restart polling. Background and foreground
 * events from SHBApplicationBase do the pausing and restarting. Either callback ends the flow,
 * after the listener is removed and the phase is set to DONE.
 */
package signing2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.bankid.BankIdLauncher
import app.links.LinkLauncher
import app.network.RestClientWrapper
import app.resources.StringIds
import app.rest.error.RestException
import app.rest.error.Result
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.android.resources.domain.LinkDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.selvelor.android.sign.domain.SigningKodAppConfirmExecuteResponseDTO
import se.selvelor.android.sign.domain.SigningKodAppConfirmSignResponseDTO
import se.selvelor.android.start.method.domain.KodAppResultType

/**
 * The object responsible for launching kod app signing and polling for the result.
 */
internal class SigningKodApp(
    private val onSigningFailed: (RestException?, String?) -> Unit,
    private val onSigningDone: () -> Unit,
) : LinkLauncher(), SHBApplicationBase.AppStateListener {

    /**
     * Enum used to drive the signing process.
     */
    private enum class Phase {
        NONE, INITIAL, POLLING, DONE
    }

    private open class SigningState(val state: Phase)

    /**
     * Holds what is needed to restart polling. startTime comes from SystemClock.elapsedRealtime
     * when polling was recorded, so it does not move when the wall clock changes.
     */
    private class PollingState(
        val pollLinkDTO: LinkDTO,
        val sleepTime: Int,
        val startTime: Long,
        val message: String?,
    ) : SigningState(Phase.POLLING)

    /**
     * Holds the current phase. Only POLLING reacts to app state changes, so after DONE both
     * handlers ignore events.
     */
    private var state = SigningState(Phase.NONE)
    /**
     * Gate checked before the next poll is scheduled after a CONTINUE answer. It is false while
     * the external app is open or the app is in the background, so polling then waits for
     * resumePolling.
     */
    private var canResume = true
    /**
     * The single pending poll. schedulePoll cancels it before starting another, so polls started
     * through this field never overlap.
     */
    private var pollJob: Job? = null

    /**
     * @see SHBApplicationBase.AppState
     */
    override fun onAppStateChanged(appState: SHBApplicationBase.AppState) {
        when (appState) {
            SHBApplicationBase.AppState.FOREGROUNDED -> onForegrounded()
            SHBApplicationBase.AppState.BACKGROUNDED -> onBackgrounded()
            else -> Unit
        }
    }

    private fun onBackgrounded() {
        when (state.state) {
            // Going to the background stamps startTime with the current time and clears canResume.
            // The sleep is then counted again from this moment, and no CONTINUE reply schedules a
            // poll until the app is back in the foreground.
            Phase.POLLING -> (state as? PollingState)?.let { beginPolling(it.pollLinkDTO, it.sleepTime, it.message) }
            else -> Unit
        }
    }

    private fun onForegrounded() {
        when (state.state) {
            Phase.POLLING -> resumePolling()
            else -> Unit
        }
    }

    override fun open(link: LinkDTO, activity: Activity) {
        // INITIAL covers the first request. App state events are ignored until launchSigning sets
        // POLLING.
        state = SigningState(Phase.INITIAL)

        RestClientWrapper.getGeneric(
            link,
            SigningKodAppConfirmSignResponseDTO::class.java,
        ) { result ->
            when (result.isSuccess) {
                true -> {
                    val confirmExecuteLink = result.value?.getLink(CONFIRM_EXECUTE_REL)

                    when {
                        // Signing starts only if a confirm-execute link exists, the launcher was
                        // not cancelled and the response has an initialSleepTime. If any of these
                        // is missing after a successful request, nothing further happens.
                        confirmExecuteLink != null -> result.value?.takeIf { !isCancelled }
                            ?.initialSleepTime?.let { initialSleepTime ->

                                launchSigning(
                                    confirmExecuteLink,
                                    initialSleepTime,
                                    activity
                                )
                            }
                        else -> signingFailed(null, activity?.getString(StringIds.signingFailedMessage))
                    }
                }
                else -> signingFailed(result.exceptionOrNull(), null)
            }
        }
    }

    private fun scheduleConfirmExecute(
        result: SigningKodAppConfirmExecuteResponseDTO,
        link: LinkDTO,
        message: String?,
    ) {

        // Reschedules only when not cancelled and canResume is true. Otherwise the next poll comes
        // from resumePolling after foregrounding, which uses the sleep time stored in
        // PollingState, not iterationSleepTime.
        result.takeIf { !isCancelled && canResume }
            ?.iterationSleepTime?.let { sleepTime -> schedulePoll(link, sleepTime.toLong(), message) }
    }

    private fun launchSigning(link: LinkDTO, sleepTime: Int, context: Context?) {
        // Registered before launching, so returning to the foreground after the external app
        // triggers resumePolling.
        SHBApplicationBase.addAppStateListener(this)
        val hbKillAppIntent = context?.let { BankIdLauncher.getLaunchIntent(it) }
        val message = context?.getString(StringIds.signingFailedMessage)

        // With an intent, the external app is opened and polling is only recorded, not scheduled;
        // it starts when the app comes back to the foreground. Without one, polling is scheduled
        // at once.
        if (context != null && hbKillAppIntent != null) {
            context.startActivity(hbKillAppIntent)
            beginPolling(link, sleepTime, message)
        } else {
            canResume = true
            state = PollingState(link, sleepTime, SystemClock.elapsedRealtime(), message)
            schedulePoll(link, sleepTime.toLong(), message)
        }
    }

    private fun signingFailed(error: RestException?, message: String?) {
        SHBApplicationBase.removeAppStateListener(this)
        state = SigningState(Phase.DONE)
        // The failure callback runs on Dispatchers.Default, not on the caller's thread.
        currentJob?.launch(Dispatchers.Default) { onSigningFailed.invoke(error, message) }
    }

    fun resumePolling() {
        val state = this.state

        // Any state other than PollingState at this call ends the flow as failed, with no error
        // and no message.
        when (state) {
            is PollingState -> {
                canResume = true
                val nowElapsedTime = SystemClock.elapsedRealtime()
                // The remaining wait is the stored sleep minus the time already passed, floored at
                // zero. With sleepTime 2000 and 500 ms passed, the poll runs after 1500 ms; with
                // 3000 ms passed, it runs at once.
                val delay = nowElapsedTime - state.startTime
                val newSleep = if (delay >= state.sleepTime) 0 else
                    state.sleepTime - delay.toInt()

                schedulePoll(state.pollLinkDTO, newSleep.toLong(), state.message)
            }

            else -> signingFailed(null, null)
        }
    }

    fun beginPolling(pollLinkDTO: LinkDTO, sleepTime: Int, message: String?) {
        canResume = false
        state = PollingState(pollLinkDTO, sleepTime, SystemClock.elapsedRealtime(), message)
    }

    private fun onPollingComplete() {
        SHBApplicationBase.removeAppStateListener(this)
        // Setting DONE turns later foreground and background events into no-ops.
        state = SigningState(Phase.DONE)
        currentJob?.launch(Dispatchers.Default) { onSigningDone.invoke() }
    }

    private fun schedulePoll(link: LinkDTO, sleepTime: Long, message: String?) {
        pollJob?.cancel()
        pollJob = currentJob?.launch {
            delay(sleepTime)

            // Checked again after the delay, because cancellation can happen while waiting.
            if (isCancelled) {
                return@launch
            }

            val callback: (Result<SigningKodAppConfirmExecuteResponseDTO>) -> Unit =
                { result ->
                    when (result.isSuccess) {
                        true -> {
                            val value = result.value

                            when {
                                // SIGN_CONFIRMED finishes and CONTINUE schedules another round. A
                                // null body or any other result fails with the stored message,
                                // while a failed request passes its exception with no message.
                                value != null && value.result == KodAppResultType.SIGN_CONFIRMED -> onPollingComplete()
                                value != null && value.result == KodAppResultType.CONTINUE -> scheduleConfirmExecute(
                                    value,
                                    link,
                                    message
                                )
                                else -> signingFailed(null, message)
                            }
                        }

                        else -> signingFailed(result.exceptionOrNull(), null)
                    }
                }

            RestClientWrapper.getGeneric(
                link = link,
                clazz = SigningKodAppConfirmExecuteResponseDTO::class.java,
                onCompleteRequest = callback
            )
        }
    }

    companion object {
        /**
         * The relation name looked up in the first response's links to find the URL to poll.
         */
        private const val CONFIRM_EXECUTE_REL = "confirmexecute"
    }
}
