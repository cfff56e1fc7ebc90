package com.selvelor.android.resources.session

import android.os.SystemClock
import app.common.AppConfig
import app.network.CertificateHolder
import app.rest.RestClient
import app.rest.RestClientFactory
import app.rest.error.Result
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.domain.MandateDTO
import com.selvelor.android.resources.session.domain.MandatesResponseDTO
import com.selvelor.android.resources.session.domain.MobiOpenEntryPointDTO
import com.selvelor.android.resources.session.domain.MobiSecureEntryPointDTO
import com.selvelor.android.resources.startpage.domain.ClientConfigDTO
import headers.HeaderName
import headers.StringMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The app's session: moves between Idle, Ready, Open and Secure states and hands out the REST API of the current state.
 */
class SessionManagerImpl private constructor(
    private val scope: CoroutineScope,
    override var appConfig: AppConfig,
    restClientFactory: RestClientFactory,
    private val secureConfig: CertificateHolder
) : SessionManager, SHBApplicationBase.AppStateListener {

    companion object FACTORY {
        @Volatile
        private var instance: SessionManager? = null

        fun getInstance(): SessionManager? = instance

        /**
         * Creates the session manager and makes it the one getInstance returns.
         */
        fun create(
            scope: CoroutineScope,
            appConfig: AppConfig,
            restClientFactory: RestClientFactory,
            secureConfig: CertificateHolder
        ): SessionManager = SessionManagerImpl(scope, appConfig, restClientFactory, secureConfig).also { instance = it }
    }

    /**
     * Emits one Unit once timeout milliseconds pass after collection starts.
     */
    private val timerFlow: (timeout: Long) -> Flow<Unit> = { timeout ->
        flow {
            delay(timeout)
            emit(Unit)
        }
    }

    private val linkRequestHandler: (
            ((String, Result<out Any?>) -> Unit) -> ((String, Result<*>) -> Unit)) =
        { complete ->

            { link, onCompleteResult ->
                complete(link, onCompleteResult)
            }

        }

    /**
     * True only for Secure states; any other state maps to false.
     */
    private val loginState: (sessionStates: Flow<SessionState2>) -> Flow<Boolean> =
        { sessionStates ->
            sessionStates.map { state ->
                state is SessionState2.Secure
            }
        }

    private val sessionRestClient = restClientFactory.createRestClient() as RestClient

    private val state = MutableStateFlow<SessionState2>(SessionState2.Idle())

    private val events = MutableSharedFlow<SessionEvent>(replay = 0, extraBufferCapacity = 8)

    private var logoffTimer: Job? = null

    private var registerJob: Job? = null

    init {
        SHBApplicationBase.addAppStateListener(this)
        // The open entry point of the configured environment is loaded as soon as the manager exists.
        register(appConfig)
    }

    override val currentState: SessionState2 get() = state.value

    override val restClient: SessionRestApi
        get() = (state.value as? SessionState2.Active)?.sessionApi
            ?: SessionState2.Ready(sessionRestClient, scope).sessionApi

    private fun newStateScope() = CoroutineScope(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]))

    /**
     * Starts over from Idle and loads the open entry point of the configured environment: Open when it loads, Ready
     * (no entry point, the start offers to try again) when it fails.
     */
    override fun register(appConfig: AppConfig) {
        this.appConfig = appConfig
        stopLogoffTimer()
        (state.value as? SessionState2.Active)?.stateScope?.let { it.coroutineContext[Job]?.cancel() }
        val ready = SessionState2.Ready(sessionRestClient, newStateScope())
        state.value = SessionState2.Idle()
        registerJob?.cancel()
        registerJob = scope.launch {
            val result = ready.sessionApi.fetchWithOptions(appConfig.getEnvironmentLink(), MobiOpenEntryPointDTO::class.java)
            val entryPoint = result.value
            if (!result.isSuccess || entryPoint == null) {
                state.value = ready
            } else {
                val open = SessionState2.Open(
                    appState = SessionState2.AppState.FOREGROUNDED,
                    openEntryPoint = entryPoint,
                    secureEnabled = true,
                    timestamp = SystemClock.elapsedRealtime(),
                    clientConfig = null,
                    restClient = sessionRestClient,
                    stateScope = ready.stateScope
                )
                open.configureSecureClient(secureConfig)
                state.value = open
                runCatching { entryPoint.getSystemMessages() }.getOrNull()?.takeIf { it.isNotEmpty() }?.let {
                    events.emit(SessionEvent.SystemMessagesLoaded(it, null))
                }
            }
        }
    }

    /**
     * Keeps a secure session alive; otherwise loads the open entry point again.
     */
    override fun refresh() {
        val current = state.value
        if (current is SessionState2.Secure) {
            state.value = current.refreshTimestamp()
            startLogoffTimer()
        } else {
            register(appConfig)
        }
    }

    /**
     * Asks for texts in the given language from now on; before login the open entry point is loaded again in it.
     */
    override fun setLocale(locale: Locale) {
        restClient.configure(StringMap().apply {
            put(HeaderName.ACCEPT_LANGUAGE.value, locale.toString().replace("_", "-"))
        })
        if (state.value !is SessionState2.Secure) register(appConfig)
    }

    override fun getLink2(name: String): LinkDTO? = (state.value as? SessionState2.Open)?.getLink(name)

    override fun observeState(): Flow<SessionState2> = state

    override fun observeAccounts(): Flow<SessionState2> = state

    override fun observeSystemMessages(): Flow<SessionEvent> = events

    override fun observeSessionActive(): Flow<Boolean> = loginState(state)

    /**
     * Loads the secure entry point for the chosen mandate and, on success, enters the Secure state;
     * a failure leaves an OpenCopy of the open state.
     */
    override fun enterSecureSession(
        entryPoint: LinkDTO,
        mandatesResponse: MandatesResponseDTO?,
        mandate: MandateDTO?,
        exitPoint: LinkDTO,
        reselectLink: LinkDTO?,
        dataSource: SessionState2.DataSource
    ): Flow<SessionState2> {
        val open = state.value as? SessionState2.Open ?: return state
        scope.launch {
            val result = open.sessionApi.fetchWithOptions(entryPoint, MobiSecureEntryPointDTO::class.java)
            val secureEntryPoint = result.value
            if (result.isSuccess && secureEntryPoint != null) {
                val now = SystemClock.elapsedRealtime()
                state.value = SessionState2.Secure(
                    dataSource = dataSource,
                    mandates = mandatesResponse,
                    mandate = mandate,
                    secureEntryPoint = secureEntryPoint,
                    startTime = now,
                    endTime = now,
                    logoutLink = exitPoint,
                    refreshLink = reselectLink,
                    onComplete = linkRequestHandler { _, _ -> startLogoffTimer() },
                    secureConfig = secureConfig,
                    appState = open.appState,
                    restClient = sessionRestClient,
                    stateScope = newStateScope(),
                    openState = open
                )
                startLogoffTimer()
            } else {
                state.value = SessionState2.OpenCopy(open)
            }
        }
        return state
    }

    /**
     * Ends a secure session: the server is told through the logout link, then the state goes back
     * to Open and a Loading event asks the app to clear its local data.
     */
    override fun logout() {
        val secure = state.value as? SessionState2.Secure ?: return
        stopLogoffTimer()
        secure.sessionApi.deleteFlaggedCallback(secure.logoutLink, Any::class.java, false) {
            state.value = secure.toOpen(newStateScope())
            events.tryEmit(SessionEvent.Loading)
        }
    }

    /**
     * A secure session that comes back from the background after longer than the allowed time has expired.
     */
    override fun onAppStateChanged(appState: SHBApplicationBase.AppState) {
        val open = state.value as? SessionState2.Open ?: return
        state.value = when (appState) {
            SHBApplicationBase.AppState.BACKGROUNDED -> open.toBackgrounded()
            SHBApplicationBase.AppState.FOREGROUNDED -> open.toForegrounded()
        }
        val maxBackgroundTime = open.clientConfig?.maxBackgroundTimeMs ?: ClientConfigDTO.MAX_ALLOWED_BACKGROUND_TIME_MS
        if (open is SessionState2.Secure && appState == SHBApplicationBase.AppState.FOREGROUNDED &&
            SystemClock.elapsedRealtime() - open.startTime > maxBackgroundTime) expire()
    }

    /**
     * Emits Unavailable (auto-logoff warning) when a secure session sees no request for the configured time, and
     * Expired when the warning then stays unanswered for its display time. Requests end on several threads at once, so
     * the timer is replaced under a lock: else a timer left uncancelled expires the session after its Continue.
     */
    @Synchronized
    private fun startLogoffTimer() {
        stopLogoffTimer()
        val secure = state.value as? SessionState2.Secure ?: return
        val timeout = secure.clientConfig?.autoLogoutTimeToWarningMs
            ?: ClientConfigDTO.DEFAULT_AUTO_LOGOUT_TIME_TO_WARNING_MS
        val warningTime = secure.clientConfig?.autoLogoutWarningDisplayTimeMs
            ?: ClientConfigDTO.DEFAULT_AUTO_LOGOUT_WARNING_DISPLAY_TIME_MS
        logoffTimer = timerFlow(timeout)
            .onEach { events.emit(SessionEvent.Unavailable) }
            .onEach { delay(warningTime) }
            .onEach { expire() }
            .launchIn(secure.stateScope)
    }

    /** Tells the app that the secure session expired; its dialog logs out (OK) or goes on (Cancel). */
    private fun expire() {
        events.tryEmit(SessionEvent.Expired)
    }

    @Synchronized
    private fun stopLogoffTimer() {
        logoffTimer?.cancel()
        logoffTimer = null
    }
}
