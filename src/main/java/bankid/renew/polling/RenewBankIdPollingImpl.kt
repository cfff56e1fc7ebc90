/*
 * Drives a renewal by sending one enroll request and then repeated status requests over the
 * session's REST client, until the server reports delivered or something fails. Progress reaches
 * callers through one state flow that starts at Waiting, moves to Enrolling, and is set to
 * Completed or Failed when a result or an error ends the run. A private state value gates every
 * status request. The session observer started at construction switches that state between Polling
 * and Paused as the app goes to the background and back. Every stop, whether from a result, an
 * error, a caller or the session reopening, cancels the whole supplied scope, so an instance can
 * run only once.
 */
package bankid.renew.polling

import app.rest.error.RestException
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.SessionManager
import com.selvelor.android.resources.session.SessionState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import se.selvelor.android.activation.move.domain.MoveBankIdEnrollStatus
import se.selvelor.android.activation.renew.domain.RenewBankIdEnrollDTO
import se.selvelor.android.activation.renew.domain.RenewBankIdEnrollStatusDTO

class RenewBankIdPollingImpl(
    private val sessionManager: SessionManager,
    private val pollingScope: CoroutineScope,
) : RenewBankIdPolling {

    init {
        // Secure states drive pause and resume, while a session falling back to Open stops
        // everything through cancel.
        sessionManager.observeState().onEach { sessionState ->
            if (sessionState is SessionState2.Secure) {
                handleAppState(sessionState)
            } else if (sessionState is SessionState2.Open) {
                cancelPolling()
            }
        }.launchIn(pollingScope)
    }

    /**
     * Checked by delayPollCall after each wait; only Polling lets a status request go out.
     */
    private var state: PollingState = PollingState.Idle

    /**
     * Latest scheduled status call, kept so resume can cancel a pending wait before starting a
     * fresh one.
     */
    private var pollJob: Job? = null

    /**
     * Shared by every caller of startPolling; stays at Waiting until the enroll response is
     * handled.
     */
    private val stateFlow: MutableStateFlow<PollingEvent> =
        MutableStateFlow(value = PollingEvent.Waiting)

    /**
     * Returns the read-only flow at once, while the session refresh and enroll request run inside
     * the scope.
     */
    override fun startPolling(link: LinkDTO): StateFlow<PollingEvent> {
        pollingScope.launch {
            sessionManager.refresh()
            val result = sessionManager.restClient?.postWithPayload(
                link,
                RenewBankIdEnrollDTO::class.java,
                null
            )
            // A missing rest client gives a null result and lands in the last branch, failing with
            // no exception.
            when {
                // A success with a null body is turned into a failure inside handleEnrollSuccess.
                result?.isSuccess == true -> handleEnrollSuccess(result.value)

                result?.isFailure == true -> failPolling(result.exceptionOrNull())

                else -> failPolling(null)
            }
        }
        return stateFlow.asStateFlow()
    }

    override fun cancel() {
        state = PollingState.Stopped
        // Ends every coroutine in the supplied scope, including the session observer, and emits
        // nothing, so observers keep the last event.
        pollingScope.cancel()
    }

    private suspend fun delayPollCall(link: LinkDTO, delayTime: Long) {
        delay(delayTime)

        // A wait that ends after a pause or stop does nothing; resume schedules its own call.
        if (!(state is PollingState.Polling)) return

        val result = sessionManager.restClient?.postWithPayload(
            link,
            RenewBankIdEnrollStatusDTO::class.java,
            null
        )
        // A null body, an error or an absent client ends polling with no retry.
        when {
            result?.isSuccess == true -> result.value?.let {
                handlePollingResult(it, link)
            } ?: failPolling(null)

            else -> failPolling(result?.exceptionOrNull())
        }
    }

    private suspend fun handleEnrollSuccess(dto: RenewBankIdEnrollDTO?) {
        if (dto == null) {
            failPolling(null)
            return
        }

        // Without an enrollStatus link there is nothing to poll, so the run fails.
        val link = dto.getLink("enrollStatus")
        if (link == null) {
            failPolling(null)
            return
        }
        // State must be Polling before the first call is scheduled, or delayPollCall would return
        // at once.
        state = PollingState.Polling(link)
        stateFlow.emit(
            PollingEvent.Enrolling(
                dto.activationToken ?: "",
                dto.clientOrderRef ?: ""
            )
        )

        // Falls back to 3000 ms; an initialSleepTime of 5000 waits five seconds before the first
        // status call.
        val sleepTime = dto.initialSleepTime?.toLong()
            ?: 3000L

        pollJob = pollingScope.launch { delayPollCall(link, sleepTime) }
    }

    private suspend fun handlePollingResult(dto: RenewBankIdEnrollStatusDTO, link: LinkDTO) {
        // Only DELIVERED and PENDING keep the run going; any other status fails with no exception.
        when (dto.result) {
            MoveBankIdEnrollStatus.DELIVERED -> completePolling()

            MoveBankIdEnrollStatus.PENDING -> {
                val sleepTime =
                    dto.iterationSleepTime?.toLong()
                        ?: 3000L
                // Each PENDING answer schedules the next call as a new job and records it for
                // resume.
                pollJob = pollingScope.launch { delayPollCall(link, sleepTime) }
            }

            else -> failPolling(null)
        }
    }

    // Pauses polling when the app goes to the background and resumes it on return.
    private fun handleAppState(sessionState: SessionState2.Secure) {
        // Other combinations, such as backgrounding while paused or idle, are ignored.
        when {
            state is PollingState.Polling && sessionState.appState == SessionState2.AppState.BACKGROUNDED -> {
                pausePolling()
            }

            state is PollingState.Paused && sessionState.appState == SessionState2.AppState.FOREGROUNDED -> {
                resumePolling()
            }
        }
    }

    private fun pausePolling() {
        // The pending wait keeps running; when it ends it sees Paused and skips its request.
        pollingScope.launch {
            val current = state
            if (current is PollingState.Polling) {
                state = PollingState.Paused(current.link)
            }
        }
    }

    private fun resumePolling() {
        pollingScope.launch {
            val current = state
            if (current is PollingState.Paused) {
                state = PollingState.Polling(current.link)
                // Cancelling the old wait stops it from sending a second request later; the new
                // call runs without delay.
                pollJob?.cancel()
                pollJob = pollingScope.launch { delayPollCall(current.link, 0) }
            }
        }
    }

    private fun completePolling() {
        state = PollingState.Stopped
        pollingScope.cancel()
        // Setting value does not suspend, so the final event is published even though the scope
        // was just cancelled.
        stateFlow.value = PollingEvent.Completed
    }

    private fun failPolling(error: RestException?) {
        state = PollingState.Stopped
        pollingScope.cancel()
        stateFlow.value = PollingEvent.Failed(error)
    }

    private fun cancelPolling() {
        // Reached when the session returns to Open and behaves exactly like a caller's cancel.
        cancel()
    }

    /**
     * Paused keeps the status link so resume can restart polling against it.
     */
    private sealed class PollingState {
        object Idle : PollingState()
        class Polling(val link: LinkDTO) : PollingState()
        class Paused(val link: LinkDTO) : PollingState()
        object Stopped : PollingState()
    }

    companion object {
        /**
         * Returns the interface type, so callers see only start and cancel.
         */
        fun createPolling(
            sessionManager: SessionManager,
            pollingScope: CoroutineScope,
        ): RenewBankIdPolling {
            return RenewBankIdPollingImpl(sessionManager, pollingScope)
        }
    }
}
