/*
 * Sets up process-wide services when the application starts: crash reporting, language, analytics
 * hooks, the global REST client factory and a session manager. The session manager's state flow
 * drives analytics configuration. It also records in AppPrefs whether a secure session was
 * backgrounded, and each activity resume reads that flag back to decide whether to reset local
 * data. Each resumed AppCompat activity gets a scope, cancelled on pause, that turns session
 * events into system message, auto-logoff and session-expired dialogs. Process resume and pause
 * events fan out to the AppStateListeners kept in the companion queue.
 */
package com.selvelor.android.resources

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.accessibility.AccessibilityManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import analytics.MobiAnalyticsImpl
import app.common.ActivityCallbacksAdapter
import app.common.AppConfig
import app.common.AppPrefs
import app.common.BottomNavigationHandler
import app.common.DeviceUtils
import app.common.Json
import app.common.Logger
import app.debug.DebugLog
import com.selvelor.mobile.android.fipriv.BuildConfig
import progressdialog.UIManager
import app.analytics.LogoutAnalyticsEvent
import app.utils.LanguageSelector
import app.utils.Language
import app.message.SystemMessageManager
import app.network.CertificateHolder
import app.network.FileDownloader
import outcome.Outcome
import app.rest.DefaultRestClientFactory
import app.rest.RestClientFactoryHolder
import app.rest.cache.RestCache
import quavalix.RestTrustConfiguration
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selvelor.android.resources.session.SessionEvent
import com.selvelor.android.resources.session.SessionManager
import com.selvelor.android.resources.session.SessionManagerImpl
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.utils.EncryptedPreference

import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

import se.selvelor.android.analytics.SHBAnalyticsLog
import se.selvelor.android.analytics.SHBAnalyticsLogEntry
import se.selvelor.android.analytics.SHBAnalyticsToastInfo
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.adobe.AdobeAnalyticsTrackerImpl
import se.selvelor.android.analytics.adobe.AnalyticsDispatcher
import se.selvelor.android.analytics.database.AnalyticsDatabase
import se.selvelor.android.analytics.dispatcher.SHBGATracker
import se.selvelor.android.analytics.dispatchers.FirebaseAnalyticsTracker
import se.selvelor.android.analytics.dispatchers.SHBCrashlyticsTracker
import se.selvelor.android.analytics.domain.DimensionIndex
import se.selvelor.android.analytics.domain.SHBAnalyticsConfigDTO
import se.selvelor.android.analytics.domain.UserProperties

/**
 * Base application.
 */
abstract class SHBApplicationBase : Application(), LifecycleObserver {

    companion object {
        /**
         * Set once applyLightModeWorkaround forces MODE_NIGHT_NO. Because it lives in the
         * companion, the override is applied at most once per process.
         */
        var lightModeForced = false
        /**
         * Shared by every instance. ConcurrentLinkedQueue lets dispatchAppState iterate while
         * listeners are being added or removed without throwing ConcurrentModificationException.
         */
        private val appStateListeners = ConcurrentLinkedQueue<AppStateListener>()

        fun addAppStateListener(appStateListener: AppStateListener) {
            synchronized(appStateListener) {
                // A listener that is already queued is not added a second time, so it receives
                // each state change only once.
                if (!appStateListeners.contains(appStateListener)) {
                    appStateListeners.add(appStateListener)
                }
            }
        }

        fun removeAppStateListener(appStateListener: AppStateListener) {
            synchronized(appStateListener) {
                appStateListeners.remove(appStateListener)
            }
        }
    }

    /**
     * Sent to listeners as FOREGROUNDED on the process ON_RESUME event and as BACKGROUNDED on
     * ON_PAUSE.
     */
    enum class AppState {
        BACKGROUNDED,
        FOREGROUNDED
    }

    interface AppStateListener {
        fun onAppStateChanged(appState: AppState)
    }

    private var analyticsEnabled = false

    /**
     * Assigned only in initAdobeTracker at the end of onCreate. It stays null until then, and
     * afterwards too whenever isAnalyticsEnabled is false.
     */
    var analyticsDispatcher: AnalyticsDispatcher? = null
        private set

    protected abstract val baseUrl: String
    /**
     * SupervisorJob keeps one failing child from cancelling the other collectors. No code here
     * cancels this scope, so it lasts as long as the application.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The private flag is assigned only at its declaration, so this is false unless a subclass
     * overrides it. initAdobeTracker reads it once at the end of onCreate.
     */
    open val isAnalyticsEnabled get() = analyticsEnabled
    /**
     * Null until onCreate assigns it, which is why the logout and refresh paths reach it through
     * safe calls.
     */
    var sessionManager: SessionManager? = null
        private set
    open val defaultProviderValue: Outcome = Outcome.Done
    /** The REST calls of debug builds, for the network inspector (ObriNexActivity). */
    val optionalComponent: DebugLog? = DebugLog().takeIf { BuildConfig.DEBUG }

    /**
     * Passed to LanguageSelector in onCreate, before the locale is read for the REST client.
     */
    abstract val preferenceStore: Language
    /**
     * Refreshed first in resetSession, before wipeLocalData and the download directory cleanup
     * run.
     */
    abstract val sessionRepository: BottomNavigationHandler
    abstract fun wipeLocalData(context: Context)

    /**
     * When the boolean resource is true, collection is enabled and the crash and Firebase
     * dispatchers are installed on SHBAnalyticsTracker. Otherwise collection is disabled. Any
     * exception is logged at debug level and swallowed, so onCreate goes on without Firebase
     * dispatchers.
     */
    private fun initCrashlytics() {
        try {
            if (resources.getBoolean(R.bool.shb_has_firebase)) {
                FirebaseCrashlytics.getInstance().apply {
                    setCrashlyticsCollectionEnabled(true)
                    SHBAnalyticsTracker.crashlyticsDispatcher = SHBCrashlyticsTracker()
                    SHBAnalyticsTracker.firebaseAnalyticsDispatcher = FirebaseAnalyticsTracker(this@SHBApplicationBase)
                }
            } else {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
            }
        } catch (exception: Exception) {
            Logger.debug(this, "Firebase", "Firebase is not initialized in this application")
        }
    }

    /**
     * Reads the locale at the moment of the call, so onCreate must call this after
     * LanguageSelector.setLanguage. The factory is registered globally through
     * RestClientFactoryHolder before it is returned.
     */
    private fun createApiClient(): DefaultRestClientFactory {
        val trustConfiguration = RestTrustConfiguration()
        return DefaultRestClientFactory(
            this,
            getString(R.string.mobi_server_api_version),
            baseUrl,
            LanguageSelector.getLocale(this),
            Json.gson,
            trustConfiguration,
            RestCache(),
            optionalComponent
        ).apply {
            RestClientFactoryHolder.setFactory(this)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Crash reporting is set up first because applyLightModeWorkaround later logs to
        // Crashlytics.
        initCrashlytics()
        SystemMessageManager.setApplication(this)
        LanguageSelector.setLanguageSelection(preferenceStore)
        LanguageSelector.setLanguage(this, LanguageSelector.getSelectedLanguage(this))

        // Registers this object so the @OnLifecycleEvent methods receive process-level resume and
        // pause events.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        onAnalyticsReady()

        registerAccessibilityListener()

        applyLightModeWorkaround()

        // The session manager gets its own scope, separate from scope. When sessionDefaults is
        // null it falls back to a CertificateHolder built from this context.
        val sessionManager = SessionManagerImpl.create(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            AppConfig(this),
            createApiClient(),
            sessionDefaults ?: CertificateHolder(this, "", "", "", "")
        )
        this.sessionManager = sessionManager

        // Collected in scope for the lifetime of the application. Secure and Open states configure
        // analytics from their own entry point, and any other state is ignored.
        sessionManager.observeState()
            .onEach { state ->
                if (state is SessionState2.Secure) {
                    // Recorded before the analytics update so that resumeSession can see that a
                    // secure session went to the background.
                    handleAppStateChange(state)
                    // The config is a lambda, so the embedded config is read whenever the tracker
                    // asks for it, not when this state arrives.
                    SHBAnalyticsTracker.currentEnvironment.currentConfig = {
                        state.secureEntryPoint.getFromEmbedded(
                            "analytics-config",
                            SHBAnalyticsConfigDTO::class.java
                        )
                    }
                    updateAnalyticsConfiguration()
                } else if (state is SessionState2.Open) {
                    configureAnalytics(state)
                }
            }.launchIn(scope)

        // Uses a plain Job that no code here cancels. Every Loading event resets the session,
        // whether or not an activity is showing.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            sessionManager.observeSystemMessages().collect { state ->
                if (state is SessionEvent.Loading)
                    resetSession()
            }
        }

        registerActivityLifecycleCallbacks(object : ActivityCallbacksAdapter() {

            // Holds at most one scope at a time. It is replaced on each resume and cancelled on
            // pause.
            private var activityScope: CoroutineScope? = null

            // Activities that are not AppCompatActivity get no dialog observer, but they still run
            // resumeSession and updateAnalyticsDimensions.
            override fun onActivityResumed(activity: Activity) {
                (activity as? AppCompatActivity)?.also { appCompatActivity ->

                    activityScope = appCompatActivity
                        .lifecycleScope
                        .plus(Job())

                    // Adding a parentless Job means the collector is not cancelled with the
                    // activity's lifecycleScope. Only onActivityPaused stops it.
                    sessionManager
                        .observeSystemMessages()
                        .onEach {
                            // Unavailable and Expired both send LogoutAnalyticsEvent.AUTO_LOGOFF.
                            // Loading is not handled here; the application-wide collector handles
                            // it.
                            when (it) {
                                is SessionEvent.SystemMessagesLoaded ->
                                    showSystemMessages(activity,it)
                                is SessionEvent.Unavailable ->
                                    createLogoffDialog(activity, LogoutAnalyticsEvent.AUTO_LOGOFF)
                                is SessionEvent.Expired ->
                                    createSessionExpiredDialog(activity, LogoutAnalyticsEvent.AUTO_LOGOFF)
                                else -> {}
                            }
                        }.launchIn(activityScope ?: scope)
                }
                resumeSession(sessionManager)
                updateAnalyticsDimensions()
            }

            override fun onActivityPaused(activity: Activity) {
                // Stops dialogs from reaching an activity that is no longer in front. The next
                // resumed activity builds a fresh scope.
                activityScope?.cancel()
                activityScope = null
            }
        })

        initAdobeTracker(sessionManager)
    }

    /**
     * Null by default. A subclass overrides it to supply the CertificateHolder passed to
     * SessionManagerImpl.create.
     */
    open val sessionDefaults: CertificateHolder?
        get() = null

    /**
     * Runs in onCreate before the session manager exists, so only the environment hooks and the
     * initial screen reader dimension are set here. The analytics config itself arrives later
     * through the session states.
     */
    open fun onAnalyticsReady() {
        SHBAnalyticsTracker.apply {

            currentEnvironment.appAllowsAnalyticsTracking = true

            // Inside apply, this refers to SHBAnalyticsTracker, so this sets the tracker's
            // dispatcher and not this class's analyticsDispatcher property.
            this.analyticsDispatcher = SHBGATracker(this@SHBApplicationBase)
            currentEnvironment.showDebugToast = { showAnalyticsDebugToast(it) }
            currentEnvironment.logEvent = { addLogEntry(it) }

            lifecycle = ProcessLifecycleOwner.get().lifecycle

            setCustomDimension(
                DimensionIndex.ScreenReaderEnabled,
                UserProperties.SHB_SCREEN_READER,
                DeviceUtils.isScreenReaderEnabled(applicationContext).toString()
            )
        }
    }

    /**
     * Unlike the Secure path, this also adds the config's blacklist to the tracker.
     */
    private fun configureAnalytics(it: SessionState2.Open) {
        // Configure from embedded config.
        SHBAnalyticsTracker.currentEnvironment.currentConfig = {
            it.openEntryPoint
                .getFromEmbedded("analytics-config", SHBAnalyticsConfigDTO::class.java)
        }

        updateAnalyticsConfiguration()

        // Reads the embedded config again right away. If the config or its blacklist is null,
        // nothing is added.
        it.openEntryPoint.getFromEmbedded(
            "analytics-config",
            SHBAnalyticsConfigDTO::class.java
        )?.apply {
            blacklist?.let {
                SHBAnalyticsTracker.addToBlackList(it)
            }
        }
    }

    private fun showSystemMessages(
        activity: Activity,
        state: SessionEvent.SystemMessagesLoaded
    ) {

        // The whole method is skipped when the system message preference is off.
        if(AppPrefs.showSystemMessages(this)) {

            state.current?.also {
                SystemMessageManager.selectMessage(it)
                SystemMessageManager.showCurrentMessage(activity)
            }

            state.previous?.let {
                // The fold starts from an empty string and puts a newline before each message. For
                // example, messages A and B give "\nA\nB", and a null entry or null message adds
                // an empty line.
                UIManager.showErrorDialog(
                    activity, getString(R.string.S_GENERAL_SYSTEM_MESSAGES),
                    it.fold("") { acc, systemMessageDTO ->
                        "$acc\n${systemMessageDTO?.message ?: ""}"
                    }
                )
            }
        }
    }


    /**
     * Initialize the ADOBE analytics tracker from the session manager.
     *
     * @param sessionManager The session manager
     */
    private fun initAdobeTracker(sessionManager: SessionManager) {
        // MobiAnalyticsImpl.getOrCreate receives the session manager, the AnalyticsDatabase
        // instance and a new AdobeAnalyticsTrackerImpl running on scope.
        analyticsDispatcher = if (isAnalyticsEnabled) {
            val database = AnalyticsDatabase.getInstance(this)
            MobiAnalyticsImpl.getOrCreate(
                sessionManager,
                database,
                AdobeAnalyticsTrackerImpl(this, scope)
            )
        } else {
            null
        }
    }

    private fun showAnalyticsDebugToast(domain: SHBAnalyticsToastInfo) {
        val message = SpannableString(domain.title + " " + domain.message)
        // Only the title characters are coloured. For example, title "GA" and message "screen"
        // give "GA screen" with blue on indexes 0 to 2. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge uncoloured.
        message.setSpan(ForegroundColorSpan(Color.BLUE), 0, domain.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The toast is posted to the main thread through scope, so the debug hook may be called
        // from another thread.
        scope.launch(Dispatchers.Main) {
            Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
        }
    }

    private fun updateAnalyticsConfiguration() {
        SHBAnalyticsTracker.updateConfiguration()
        // Must run after updateConfiguration so that debuggingEnabled copies the isEnabled value
        // produced by the new configuration.
        SHBAnalyticsTracker.debuggingEnabled = SHBAnalyticsTracker.isEnabled
        SHBAnalyticsTracker.showToastEnabled = AppPrefs.gaToasts(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppForegrounded() {
        // Only notifies listeners. Backgrounding a secure session is handled through the AppPrefs
        // flag instead.
        notifyForegrounded()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppBackgrounded() {
        notifyBackgrounded()
    }

    /**
     * A secure session calls logout; any other state, including no session
     * manager, wipes local data.
     */
    private fun lockOrLogOut() {
        if (sessionManager?.currentState?.type == SessionState2.MobiType.SECURE)
            sessionManager?.logout()
        else
            resetSession()
    }

    private fun notifyBackgrounded() = dispatchAppState(AppState.BACKGROUNDED)

    private fun notifyForegrounded() = dispatchAppState(AppState.FOREGROUNDED)

    private fun dispatchAppState(appState: AppState) {
        // Runs on the calling thread, in the order the listeners were added. A listener that
        // removes itself during dispatch does not break the loop.
        for (listener in appStateListeners) {
            listener.onAppStateChanged(appState)
        }
    }

    private fun onAutoLogoffConfirmed() {
        // The session is refreshed instead of ended.
        sessionManager?.refresh()
    }

    private fun onAutoLogoffDismissed() {
        lockOrLogOut()
    }

    private fun onSessionExpiredDismissed() {
        lockOrLogOut()
    }

    private fun onSessionExpiredConfirmed() {
        sessionManager?.refresh()
    }

    /** Sends event and ends the secure session at once, as when an auto-logoff is dismissed. */
    fun logout(event: LogoutAnalyticsEvent) {
        // The analytics event is sent before the session state changes.
        event.event.send()
        lockOrLogOut()
    }

    fun createLogoffDialog(activity: Activity, event: LogoutAnalyticsEvent): Dialog? {
        // The event is sent before the dialog is shown. In the dialog, the first listener
        // refreshes the session and the second locks or logs out.
        event.event.send()
        return UIManager.showDialog(activity,
            activity.getString(R.string.S_GENERAL_AUTO_LOGOUT_TITLE),
            activity.getString(R.string.S_GENERAL_AUTO_LOGOUT_TEXT),
            false,
            activity.getString(R.string.S_GENERAL_CONTINUE_BTN),
            activity.getString(R.string.S_GENERAL_LOG_OUT_BTN_ALT),
            { _, _ -> onAutoLogoffConfirmed() },
            { _, _ -> onAutoLogoffDismissed() })
    }

    fun createSessionExpiredDialog(activity: Activity, event: LogoutAnalyticsEvent): Dialog? {
        // The event is sent before the dialog is built, so it is recorded whatever the dialog
        // returns.
        event.event.send()
        return UIManager.showDialog(activity,
            activity.getString(R.string.S_GENERAL_LOGIN_EXPIRED),
            activity.getString(R.string.S_GENERAL_PLEASE_LOGON),
            false,
            activity.getString(R.string.S_ALL_OK),
            activity.getString(R.string.S_ALL_CANCEL),
            { _, _ -> onSessionExpiredDismissed() },
            { _, _ -> onSessionExpiredConfirmed() },
        )
    }

    private fun addLogEntry(log: SHBAnalyticsLogEntry) = SHBAnalyticsLog.addLogEntry(log)

    /**
     * The flag is cleared first, so the check runs only once per backgrounding. For example, a
     * secure session goes to the background (flag true), then the state becomes Open; the next
     * activity resume clears the flag and calls resetSession. If the state is still Secure, only
     * the flag is cleared.
     */
    private fun resumeSession(sessionManager: SessionManager) {
        // Lock/logout if secure
        if (AppPrefs.inSessionStateSecureWhenBackgrounded(this)) {
            AppPrefs.inSessionStateSecureWhenBackgrounded(this, false)
            if (sessionManager.currentState !is SessionState2.Secure) {
                resetSession()
            }
        }
    }

    /**
     * Refreshes the repository, then wipes local data, then empties the download directory, in
     * that order.
     */
    private fun resetSession() {
        sessionRepository.refresh(this)
        wipeLocalData(this)
        FileDownloader.cleanUpDownloadDir(this)
    }

    /**
     * Reads the current configuration on each call and keeps only the night bits of uiMode.
     */
    private val isDarkModeEnabled get() = (resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /**
     * Runs on every activity resume, so the dark mode and language dimensions follow configuration
     * changes. runCatching means a failure creating EncryptedPreference or reading the key skips
     * only the QuickBalance dimension.
     */
    private fun updateAnalyticsDimensions() {
        SHBAnalyticsTracker.apply {
            setCustomDimension(
                DimensionIndex.DarkMode,
                UserProperties.SHB_DARK_MODE,
                if (isDarkModeEnabled) "1" else "0"
            )

            setCustomDimension(
                DimensionIndex.Language,
                UserProperties.SHB_LANGUAGE,
                LanguageSelector.getLocale(this@SHBApplicationBase).language
            )
            runCatching {
                val encryptedPreference = EncryptedPreference(this@SHBApplicationBase)
                val quickBalanceOn = encryptedPreference
                    .containsKey(EncryptedPreference.Key.QUICK_BALANCE_LONG_LIVED_TICKET)
                setCustomDimension(
                    DimensionIndex.QuickBalance,
                    UserProperties.SHB_QUICK_BALANCE,
                    if (quickBalanceOn) "1" else "0"
                )
            }
        }
    }


    private fun applyLightModeWorkaround() {

        try {
            val currentMode =
                applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            // Applies only below Android Q and only when the workaround has not yet run in this
            // process. setDefaultNightMode changes the night mode for all AppCompat activities.
            if (isLightInDarkMode(currentMode) &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                !lightModeForced
            ) {
                // Below Android Q, force light mode once when night mode is on or undefined.
                FirebaseCrashlytics.getInstance()
                    .log("Changing to light mode - Current uiMode: $currentMode")

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                lightModeForced = true
            }
        } catch (e: Exception) {
            // Only report the failure.
            runCatching {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Of the masked values, only UI_MODE_NIGHT_NO returns false.
     */
    private fun isLightInDarkMode(currentMode: Int) =
        currentMode == Configuration.UI_MODE_NIGHT_YES ||
                currentMode == Configuration.UI_MODE_NIGHT_UNDEFINED

    /**
     * Registered once in onCreate and never removed. It runs on each accessibility state change.
     */
    private fun registerAccessibilityListener() {
        (getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager)
            .addAccessibilityStateChangeListener {
                updateScreenReaderDimension(it)
            }
    }

    private fun updateScreenReaderDimension(enabled: Boolean) {
        // Reads the screen reader state again through DeviceUtils and sends it as the string
        // "true" or "false".
        SHBAnalyticsTracker.setCustomDimension(
            DimensionIndex.ScreenReaderEnabled,
            UserProperties.SHB_SCREEN_READER,
            DeviceUtils.isScreenReaderEnabled(applicationContext).toString()
        )
    }

    private fun handleAppStateChange(sessionState: SessionState2.Secure) {
        // BACKGROUNDED sets the flag that resumeSession reads, FOREGROUNDED clears it, and any
        // other value leaves it as it is.
        when (sessionState.appState) {
            SessionState2.AppState.BACKGROUNDED -> {
                AppPrefs.inSessionStateSecureWhenBackgrounded(this, true)
            }
            SessionState2.AppState.FOREGROUNDED -> {
               AppPrefs.inSessionStateSecureWhenBackgrounded(this, false)
            }
            else -> {}
        }
    }
}
