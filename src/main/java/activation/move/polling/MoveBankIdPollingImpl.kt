/*
 * Sends an enrollment request, then polls its status link until delivery, failure or cancellation,
 * and publishes progress through a state flow. fetchEnrollAndStartPolling refreshes the session
 * and posts the enroll link. On success it stores a Polling state and schedules delayed status
 * polls in pollingScope. Session observation pauses polling when the app is backgrounded, resumes
 * it when the app is foregrounded, and cancels everything when the session becomes Open. Each
 * scheduled poll remembers the PollingState instance it started under and drops itself if that
 * instance has changed. Every terminal path cancels pollingScope, so an instance does not poll
 * again.
 */
package activation.move.polling

import app.rest.error.RestException
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.SessionManager
import com.selvelor.android.resources.session.SessionState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import se.selvelor.android.activation.move.domain.MoveBankIdEnrollDTO
import se.selvelor.android.activation.move.domain.MoveBankIdEnrollStatus
import se.selvelor.android.activation.move.domain.MoveBankIdEnrollStatusDTO

/**
 * Polling is paused in case the application is backgrounded and resumes when this is no longer the case.
 */
internal class MoveBankIdPollingImpl(
    private val sessionManager: SessionManager,
    private val pollingScope: CoroutineScope,
) : MoveBankIdPolling {

    /**
     * Changed from coroutines in pollingScope and from cancel(); delayPollCall compares Polling
     * instances by identity to spot stale polls.
     */
    private var state: PollingState = PollingState.Initial
    private val stateFlow = MutableStateFlow<EnrollState>(EnrollState.Idle)

    init {
        // This observation is launched in pollingScope, so it stops once cancel, stopPolling or
        // failPolling cancels the scope.
        sessionManager.observeState()
            .onEach { state ->
                when (state) {
                    is SessionState2.Secure -> handleSessionState(state)
                    is SessionState2.Open -> onSessionEnded()
                    else -> {}
                }
            }
            .launchIn(pollingScope)
    }

    override fun fetchEnrollAndStartPolling(link: LinkDTO): StateFlow<EnrollState> {
        // Runs asynchronously, so the returned flow may still hold Idle when the caller first
        // reads it.
        pollingScope.launch {
            sessionManager.refresh()

            // A null restClient gives a null result, which falls to the else branch and fails with
            // a null error.
            val result = sessionManager.restClient?.postWithPayload(link, MoveBankIdEnrollDTO::class.java, null)
            when {
                result?.isSuccess == true -> handleEnrollSuccess(result.value)
                result?.isFailure == true -> failPolling(result.exceptionOrNull())
                else -> failPolling(null)
            }
        }
        return stateFlow.asStateFlow()
    }

    override fun cancel() {
        state = PollingState.Idle
        // Only cancels; stateFlow keeps its last value because no terminal state is emitted here.
        pollingScope.cancel()
    }

    private suspend fun delayPollCall(delay: Long, enrollStatusLink: LinkDTO) {
        // Captured by reference: resumePolling creates a new Polling instance, so a poll scheduled
        // before a pause fails the identity check even after resuming.
        val scheduledState = state
        delay(delay)

        // Return if we have cancelled or paused, or polling was resumed since this poll was scheduled
        if (state !is PollingState.Polling || state !== scheduledState) return

        val result = sessionManager.restClient?.postWithPayload(enrollStatusLink, MoveBankIdEnrollStatusDTO::class.java, null)

        when {
            result?.isSuccess == true -> {
                // A successful response with an empty body counts as a failure.
                result.value?.also { handlePollingResult(it, enrollStatusLink) } ?: failPolling(null)
                return
            }
        }

        // Reached on a failed request or a null restClient; the latter fails with a null error.
        failPolling(result?.exceptionOrNull())
    }

    private suspend fun handleEnrollSuccess(data: MoveBankIdEnrollDTO?) {
        if (data == null) {
            failPolling(null)
            return
        }

        // Without an enrollStatus link there is nothing to poll, so enrollment fails.
        val link = data.getLink("enrollStatus")
        if(link == null) {
            failPolling(null)
            return
        }
        // Delay in milliseconds before the first status poll; 3000 when the server gives none.
        val delay = data.initialSleepTime ?: 3000L
        state = PollingState.Polling(enrollStatusLink = link)

        // A missing clientOrderRef is published as an empty string.
        stateFlow.emit(EnrollState.Enrolling(data.clientOrderRef ?: ""))
        pollingScope.launch { delayPollCall(delay, link) }
    }

    private fun handlePollingResult(data: MoveBankIdEnrollStatusDTO, enrollStatusLink: LinkDTO) {
        when (data.result) {
            // DELIVERED ends polling successfully; any status other than DELIVERED or PENDING
            // fails.
            MoveBankIdEnrollStatus.DELIVERED -> stopPolling()
            // Each PENDING response schedules exactly one next poll, after iterationSleepTime or
            // 3000 ms.
            MoveBankIdEnrollStatus.PENDING -> pollingScope.launch {
                val delay = data.iterationSleepTime ?: 3000L
                delayPollCall(delay, enrollStatusLink) }
            else -> failPolling(null)
        }
    }

    private fun handleSessionState(state: SessionState2.Secure) {
        when {
            // Only the Polling-to-Paused and Paused-to-Polling transitions react to app state;
            // other combinations are ignored.
            this.state is PollingState.Polling && state.appState == SessionState2.AppState.BACKGROUNDED -> pausePolling()
            this.state is PollingState.Paused && state.appState == SessionState2.AppState.FOREGROUNDED -> resumePolling()
        }
    }

    private fun onSessionEnded() {
        this.cancel()
    }

    private fun pausePolling() {
        // Rechecks the state inside the coroutine, since it may have changed between the session
        // event and execution.
        pollingScope.launch {
            val pollingState = this@MoveBankIdPollingImpl.state
            if (pollingState is PollingState.Polling) {
                state = PollingState.Paused(pollingState.enrollStatusLink)
            }
        }
    }

    private fun resumePolling() {
        pollingScope.launch {
            val pausedState = this@MoveBankIdPollingImpl.state
            if (pausedState is PollingState.Paused) {
                // A fresh Polling instance invalidates any poll that was scheduled before the
                // pause.
                state = PollingState.Polling(pausedState.enrollStatusLink)
                // Poll immediately, without the usual delay.
                delayPollCall(0, pausedState.enrollStatusLink)
            }
        }
    }

    private fun stopPolling() {
        state = PollingState.Idle
        // cancel does not suspend, so the next line still runs even when this is called from a
        // coroutine in this scope.
        pollingScope.cancel()
        stateFlow.value = EnrollState.Finished
    }

    private fun failPolling(error: RestException?) {
        state = PollingState.Idle
        // Failure is terminal: there is no retry, and work launched later in the cancelled scope
        // is cancelled.
        pollingScope.cancel()
        stateFlow.value = EnrollState.Failed(error)
    }

    /**
     * Internal state of the machine
     */
    private sealed class PollingState {
        object Idle : PollingState()
        /**
         * Before any enroll response; Idle instead marks a finished, failed or cancelled run.
         */
        object Initial : PollingState()
        class Paused(val enrollStatusLink: LinkDTO): PollingState()
        class Polling(val enrollStatusLink: LinkDTO) : PollingState()
    }


    companion object {
        fun create(sessionManager: SessionManager, pollingScope: CoroutineScope): MoveBankIdPolling {
            return MoveBankIdPollingImpl(sessionManager, pollingScope)
        }
    }
}
