/*
 * Publishes the quick balance as a stream of states. Each fetchState call starts a serve under a
 * mutex and returns the same read-only flow. A serve reports Unauthorized if no long-lived ticket
 * is stored, and reuses an unexpired cached Success if one exists. Otherwise it does a background
 * login through LongLivedTicketLogin, turned into a suspend call, then PUTs to the quick-balance
 * link and logs the session out. The cached Success and the ticket lifetime are shared fields that
 * serves write, and getInstance hands out one shared instance built with the first scope given.
 */
package app.screen

import android.content.Context
import android.os.SystemClock
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.SessionManager
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.session.currentSession
import com.selvelor.android.resources.utils.EncryptedPreference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.llt.LongLivedTicketLogin
import app.screen.QuickBalanceRepository.QuickBalanceState
import app.screen.QuickBalanceRepository.QuickBalanceState.Error
import app.screen.QuickBalanceRepository.QuickBalanceState.Idle
import app.screen.QuickBalanceRepository.QuickBalanceState.Loading
import app.screen.QuickBalanceRepository.QuickBalanceState.Success
import app.screen.QuickBalanceRepository.QuickBalanceState.Unauthorized
import se.selvelor.android.start.domain.QuickBalanceResponseDTO
import se.selvelor.android.start.method.domain.LongLivedTicketLifetimeDTO

class QuickBalanceFetcherImpl(
    private val serveScope: CoroutineScope
) : QuickBalanceRepository {
    /**
     * Last successful state, reused by [serveFetch] until it expires.
     */
    private var cachedBalance: CachedBalance? = null
    /**
     * Set by the lifetime callback of the latest background login to the first list entry, or null
     * for an empty list, and attached to every Success built afterwards.
     */
    private var longLivedTicketLifetime: LongLivedTicketLifetimeDTO? = null

    /** Serves run one at a time so the cache and lifetime fields are only touched by one serve. */
    private val serveMutex = Mutex()

    /**
     * Starts at Loading, so a collector that arrives before any serve finishes sees Loading; new
     * collectors always receive the latest value first.
     */
    private val stateFlow = MutableStateFlow<QuickBalanceState>(Loading)
    private val state = stateFlow.asStateFlow()

    private class CachedBalance(
        private val timestampMillis: Long,
        val state: Success
    ) {
        // elapsedRealtime is monotonic and keeps counting during deep sleep, so wall-clock changes
        // do not alter the cache age.
        constructor(state: Success) : this(SystemClock.elapsedRealtime(), state)

        /** Always expired unless the session is open; otherwise the client config TTL (seconds) or 60 seconds applies. */
        fun isExpired(): Boolean {
            val sessionState = currentSession().currentState
            val ttlSeconds = if (sessionState is SessionState2.Open) {
                sessionState.clientConfig?.quickBalanceCacheTTL
            } else {
                return true
            }
            // For example, a TTL of 30 gives 30000 ms, and a null TTL gives 60000 ms.
            val ttlMillis = (ttlSeconds ?: 60) * 1000L

            // The comparison is strict, so a state exactly TTL old is still served from the cache.
            return ageMillis() > ttlMillis
        }

        private fun ageMillis(): Long = SystemClock.elapsedRealtime() - timestampMillis

        companion object
    }

    /**
     * A missing link, client, result or payload all become an Error with an empty message; only a
     * Success is cached.
     */
    private suspend fun doFetchBalance(session: SessionManager): QuickBalanceState {
        val link = session.getLink2("quick-balance") ?: return Error("")
        val restApi = session.restClient ?: return Error("")

        val result = restApi
            .putWithPayload(link, QuickBalanceResponseDTO::class.java, null)
            ?: return Error("")
        if (!result.isSuccess) return Error(result.exceptionOrNull()!!)
        val payload = result.value ?: return Error("")

        val newState = Success(payload, longLivedTicketLifetime)
        cachedBalance = CachedBalance(newState)
        return newState
    }

    /**
     * Suspends until LongLivedTicketLogin invokes a callback. The callback after context resumes
     * with Idle, and the two-argument callback resumes with an Error carrying the message or an
     * empty string.
     */
    private suspend fun fetchLongLivedTicketLifetime(
        preference: EncryptedPreference,
        context: Context,
        backgroundLoginLink: LinkDTO
    ): QuickBalanceState =
        suspendCancellableCoroutine { continuation ->
            val llt = LongLivedTicketLogin(
                preference = preference,
                key = EncryptedPreference.Key.QUICK_BALANCE_LONG_LIVED_TICKET,
                { lifetime: List<LongLivedTicketLifetimeDTO> ->
                    longLivedTicketLifetime = lifetime.firstOrNull()
                },
                context,
                { continuation.emitState(Idle) },
                { _, message: String? ->
                    continuation.emitState(Error(message ?: ""))
                },
            )

            // If neither callback ever fires, this serve stays suspended until its coroutine is
            // cancelled, and it keeps serveMutex held the whole time.
            llt.login(backgroundLoginLink)
        }

    private fun CancellableContinuation<QuickBalanceState>.emitState(state: QuickBalanceState) {
        // Only the first callback resumes the serve, and later ones are dropped; runCatching
        // absorbs the exception from a second resume that races past the isActive check.
        if (!isActive) return
        runCatching { resume(state) }
    }

    private suspend fun serveFetch(context: Context, encryptedPreference: EncryptedPreference) {
        // The ticket check runs before the cache check, so a missing ticket yields Unauthorized
        // even when a fresh cached Success exists.
        if (hasLongLivedTicket(encryptedPreference)) {
            val existingState = cachedBalance
            if (existingState != null && !existingState.isExpired()) {
                stateFlow.emit(existingState.state)
                return
            }
            stateFlow.emit(Loading)
        } else {
            stateFlow.emit(Unauthorized)
            return
        }

        val sessionManager = currentSession()

        val linkToBackgroundLogin = sessionManager.getLink2("background-login")
        if (linkToBackgroundLogin == null) {
            stateFlow.emit(Error(""))
            return
        }
        val llTLifetime =
            fetchLongLivedTicketLifetime(encryptedPreference, context, linkToBackgroundLogin)
        // Any other result, in practice an Error from the login callback, is published, and the
        // balance request and logout are skipped.
        if (llTLifetime !is(Idle)) { // Idle: no error
            stateFlow.emit(llTLifetime)
            return
        }

        stateFlow.emit(doFetchBalance(sessionManager))
        // The session is ended after every balance fetch; when there is no secure session to end,
        // an Error follows the balance state.
        val sessionToEnd = sessionManager.currentState as? SessionState2.Secure
        sessionManager.logout()
        if (sessionToEnd == null) {
            stateFlow.emit(Error(""))
        }
    }

    override fun fetchState(
        ctx: Context,
        preference: EncryptedPreference
    ): SharedFlow<QuickBalanceState> {
        // Calls queue on the mutex, so a call made right after a fetch finishes usually gets the
        // cached value. The flow is returned at once, so it may still show the previous serve's
        // state.
        serveScope.launch(Dispatchers.Default) { serveMutex.withLock { serveFetch(ctx, preference) } }
        return state
    }

    companion object {

        /**
         * Combined with the synchronized block, at most one instance is created; scopes passed in
         * later calls are ignored.
         */
        @Volatile
        private var instance: QuickBalanceRepository? = null

        fun getInstance(serveScope: CoroutineScope): QuickBalanceRepository {
            return synchronized(this) {
                instance ?: QuickBalanceFetcherImpl(serveScope).also { instance = it }
            }
        }
    }

    /**
     * Only the presence of the key is checked, not whether the stored ticket is still accepted.
     */
    private fun hasLongLivedTicket(encryptedPreference: EncryptedPreference): Boolean = encryptedPreference.containsKey(EncryptedPreference.Key.QUICK_BALANCE_LONG_LIVED_TICKET)

}
