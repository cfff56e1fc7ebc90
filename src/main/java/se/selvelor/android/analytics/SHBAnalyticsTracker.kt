/*
 * Routes analytics screens, events, experiments, user dimensions and non-fatal crash reports from
 * one process-wide singleton to optional dispatchers, and drops anything that is disabled or
 * matches the blacklist. Every public call works out whether its payload is blacklisted,
 * optionally writes a debug toast and log entry, and then goes through ifSendable, which runs the
 * dispatcher calls only when isEnabled holds. Whether tracking is enabled depends on
 * trackingEnabledInConfig, which updateConfig recomputes at init, on lifecycle start and stop, and
 * through updateConfiguration. Dispatchers stay null until assigned, and calls on a null
 * dispatcher do nothing.
 */
package se.selvelor.android.analytics

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import se.selvelor.android.analytics.dispatchers.FirebaseAnalyticsDispatcher
import se.selvelor.android.analytics.dispatchers.SHBAnalyticsDispatcher
import se.selvelor.android.analytics.dispatchers.SHBCrashlyticsDispatcher
import se.selvelor.android.analytics.domain.DimensionIndex
import se.selvelor.android.analytics.domain.UserProperties
import java.util.Date
import java.util.Locale

object SHBAnalyticsTracker : LifecycleObserver {

    /**
     * Assigning null removes this observer from the lifecycle currently held, so clear the
     * property this way to detach.
     */
    var lifecycle: Lifecycle? = null
        set(value) {
            if (value == null) {
                field?.removeObserver(this)
                field = null
            } else {
                field = value
                field?.addObserver(this)
            }
        }

    internal val TAG: String = this::class.java.name
    var analyticsDispatcher: SHBAnalyticsDispatcher? = null
    var firebaseAnalyticsDispatcher: FirebaseAnalyticsDispatcher? = null
    var crashlyticsDispatcher: SHBCrashlyticsDispatcher? = null

    /**
     * Held as a val, so its flags and callback blocks are fixed when the object is created and
     * cannot be swapped later.
     */
    val currentEnvironment: SHBAnalyticsEnvironment = SHBAnalyticsEnvironment(
        false,
        { null },
        { shbAnalyticsToastInfo ->
            print("AnalyticsTracker without defined show debug toast block: $shbAnalyticsToastInfo")
        },
        { },
        { emptyList() },
        { },
        { }
    )


    /**
     * When false, sendTypeUnsafeEvent returns without sending or debug-logging, whether or not the
     * category and action are recognised.
     */
    var shouldSendTypeUnsafeEvents = true
    var showToastEnabled = false
    /**
     * The setter calls showDebugEnabledChanged, which reads showToastEnabled, so set
     * showToastEnabled first if the confirmation toast should appear.
     */
    var debuggingEnabled = false
        set(value) {
            field = value
            showDebugEnabledChanged()
        }

    /**
     * Add values from list for specific screen names to be excluded from tracking
     */
    private var blacklist: MutableList<Regex> = mutableListOf()
    /**
     * Every pattern is compiled before the field is replaced, so if one pattern throws on invalid
     * regex syntax the previous list is kept.
     */
    @JvmStatic
    fun setBlackList(strings: List<String>) {
        val temp = strings.mapTo(mutableListOf()) {
            it.toRegex(RegexOption.IGNORE_CASE)
        }
        blacklist = temp
    }

    /**
     * Appends to the existing list without removing duplicates, and compiles the patterns
     * case-insensitively.
     */
    @JvmStatic
    fun addToBlackList(strings: List<String>) {
        strings.forEach {
            blacklist.add(it.toRegex(RegexOption.IGNORE_CASE))
        }
    }

    @JvmStatic
    fun addToBlackList(value: String?) {
        value?.let {
            blacklist.add(it.toRegex(RegexOption.IGNORE_CASE))
        }
    }

    /**
     * Both conditions must hold; updateConfig only refreshes the config half.
     */
    val isEnabled: Boolean
        get() = trackingEnabledInConfig && currentEnvironment.appAllowsAnalyticsTracking


    /**
     * Must be declared before the init block, because its initializer runs in declaration order
     * and would otherwise overwrite the value set by updateConfig.
     */
    private var trackingEnabledInConfig = false

    init {
        // The dispatcher fields are still null at this point, so this first pass only sets
        // trackingEnabledInConfig; dispatchers receive the config on a later update.
        updateConfig()
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onAppCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        log(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>> onAppForegrounded <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<")
        updateConfig()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
        log(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>  onAppBackgrounded <<<<<<<<<<<<<<<<<<<<<<<<<<<<<")
        updateConfig()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onAppDestroyed() {
        // Only detaches the observer; the lifecycle field keeps its reference.
        lifecycle?.removeObserver(this)
    }

    /* ------------------ Public API  ------------------*/

    @JvmStatic
    @JvmOverloads
    fun sendMessageToCrashlytics(
        message: CrashlyticsEvent,
        c: Class<*>? = null
    ) {
        // Passes only the event's name and the optional class to the dispatcher.
        crashlyticsDispatcher?.logCustomMessageToCrashlytics(message.name, c)
    }

    @JvmStatic
    fun sendException(exception: Exception) {
        sendNonFatalException(exception)
    }

    @JvmStatic
    @JvmOverloads
    fun sendNonFatalException(
        w: Throwable? = null,
        event: CrashlyticsEvent? = null
    ) {

        // With no throwable, builds one whose message is the event name, or empty, and gives it
        // the calling thread's stack trace so the report shows where it was raised.
        val throwable: Throwable = w ?: Throwable(event?.name ?: "").also {
            it.stackTrace = Thread.currentThread().stackTrace
        }

        // Matches against toString, which is the class name plus ": message", for example
        // "java.lang.Throwable: Timeout", so patterns can target either part.
        val isBlacklisted = isBlacklisted(throwable.toString())

        // Logged before the send gate, so blacklisted or disabled reports still appear in the
        // debug log with wasSentToServer false.
        debugLogException(throwable, isBlacklisted)

        ifSendable(isBlacklisted, throwable.toString()) {
            crashlyticsDispatcher?.logNonFatalException(throwable)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun sendScreenWithTitle(
        s: String? = null,
        screenName: SHBAnalyticsEventScreenName? = null
    ) {
        // The typed name takes precedence, but fromMobi is true whenever s is non-null, even if
        // screenName was also given.
        val scn: String? = screenName?.rawValue ?: s
        val fromMobi = (s != null)
        // A null or empty name sends nothing and leaves no debug log entry.
        scn?.takeIf {
            it.isNotEmpty()
        }?.let {
            val locale = Locale.getDefault()
            // Lowercased with the default locale before both the blacklist check and sending, so
            // dispatchers always receive lowercase names.
            val lc = it.lowercase(locale)

            val isBlacklisted = isBlacklisted(lc)

            debugLogScreen(lc, fromMobi, isBlacklisted)

            ifSendable(isBlacklisted, lc) {
                analyticsDispatcher?.sendAnalyticsScreen(
                    lc,
                    fromMobi
                )

                firebaseAnalyticsDispatcher?.sendAnalyticsScreen(
                    lc,
                    fromMobi
                )
            }
        }
    }


    @JvmStatic
    @JvmOverloads
    fun sendEvent(
        rawCategory: String? = null,
        rawAction: String? = null,
        rawLable: String? = null,
        category: SHBAnalyticsEventCategory? = null,
        action: SHBAnalyticsEventAction? = null,
        label: SHBAnalyticsEventLabel? = null
    ) {
        // Each slot uses the typed value when given and falls back to its raw string otherwise.
        sendTypeUnsafeEvent(
            category?.rawValue ?: rawCategory,
            action?.rawValue ?: rawAction,
            label?.rawValue ?: rawLable
        )
    }

    @JvmStatic
    fun sendTechnicalEvent(
        category: SHBAnalyticsEventCategory,
        label: String
    ) {
        sendTypeUnsafeEvent(
            category.rawValue,
            SHBAnalyticsEventAction.TECHNICAL.rawValue,
            label
        )
    }

    @JvmStatic
    fun beginExperiment(experimentName: String, variant: String) {
        // The name and variant are joined with no separator, so for example "promo" and "b" are
        // checked as "promob".
        val blackListString = experimentName + variant
        val isBlacklisted = isBlacklisted(blackListString)
        ifSendable(isBlacklisted, blackListString) {
            analyticsDispatcher?.beginExperiment(experimentName, variant)
            firebaseAnalyticsDispatcher?.beginExperiment(experimentName, variant)
        }
    }

    @JvmStatic
    fun updateConfiguration() {
        updateConfig()
    }

    @JvmStatic
    fun setMenuSortOrder(sortOrder: String) {
        ifSendable(isBlacklisted(sortOrder), sortOrder) {
            analyticsDispatcher?.setMenuSortOrder(sortOrder)
            firebaseAnalyticsDispatcher?.setMenuSortOrder(sortOrder)
        }
    }

    @JvmStatic
    fun setCustomDimension(dimensionIndex: DimensionIndex, userProperty: UserProperties, data: String?) {
        // Null data never matches the blacklist, so it reaches the dispatchers whenever tracking
        // is enabled.
        ifSendable(isBlacklisted(data), data) {
            analyticsDispatcher?.setCustomDimension(dimensionIndex, data)
            firebaseAnalyticsDispatcher?.setUserProperty(
                userProperty,
                data
            )
        }
    }


    /* ------------------ Private Methods ------------------*/

    @SuppressLint("DefaultLocale")
    internal fun sendTypeUnsafeEvent(category: String?, action: String?, label: String?) {
        // Only the label is matched against the blacklist; category and action cannot block an
        // event.
        val isBlacklisted = isBlacklisted(label)
        // Validity only affects the debug toast and log; unrecognised values are still sent.
        val isSafe =
            SHBAnalyticsEventCategory.fromValue(category) != null
                    &&
                    SHBAnalyticsEventAction.fromValue(action) != null

        val cat = category?.lowercase(Locale.getDefault())
        val act = action?.lowercase(Locale.getDefault())
        val lab = label?.lowercase(Locale.getDefault())
        if (shouldSendTypeUnsafeEvents) {
            debugLogEvent(cat, act, lab, isSafe, isBlacklisted)
            ifSendable(isBlacklisted, label) {

                analyticsDispatcher?.sendAnalyticsEvent(
                    cat,
                    act,
                    lab
                )

                firebaseAnalyticsDispatcher?.sendAnalyticsEvent(
                    cat,
                    act,
                    lab
                )
            }
        }
    }

    /**
     * Uses find, so a pattern matches anywhere in the text: "login" blocks "settings/login_step".
     * Null text never matches.
     */
    private fun isBlacklisted(screenName: String?) =
        blacklist.any {
            screenName != null && it.find(screenName) != null
        }

    private fun ifSendable(
        isBlacklisted: Boolean,
        screenName: String?,
        function: () -> Unit
    ) {
        // The enabled check runs first, so when tracking is off no blacklist message is produced.
        if (!isEnabled) {
            log(TAG, "Not sendable, not enabled")
            return
        }
        if (isBlacklisted) {
            log(TAG, "Not sendable, blacklisted")
            return
        }
        function.invoke()
    }


    private fun updateConfig() {
        log(TAG, "update tracker configuration...")

        // Returns early without clearing trackingEnabledInConfig; isEnabled still reports false
        // because it checks this flag too.
        if (currentEnvironment.appAllowsAnalyticsTracking.not()) {
            log(TAG, "app has disabled analytics tracking, bail out")
            return
        }

        // Reset first, so a missing config leaves tracking disabled rather than keeping an earlier
        // value.
        trackingEnabledInConfig = false
        currentEnvironment.currentConfig()?.let {
            // Only an explicit true enables tracking; null or false disables it.
            trackingEnabledInConfig = it.gaScreenTracking == true
            analyticsDispatcher?.updateConfig(it)
            firebaseAnalyticsDispatcher?.updateConfig(it)
        }
        log(TAG, "configuration done, tracking enabled: $trackingEnabledInConfig")
    }

    private fun toast(title: String, subTitle: String) {
        currentEnvironment.showDebugToast(
            SHBAnalyticsToastInfo(
                title, subTitle
            )
        )
    }

    /**
     * Uses the same two conditions as ifSendable, so debug entries reflect whether the send gate
     * was passed.
     */
    private fun wasSentToServer(isBlacklisted: Boolean): Boolean {
        return isEnabled && !isBlacklisted
    }

    private fun debugLogEvent(
        cat: String?,
        act: String?,
        lab: String?,
        isSafe: Boolean = true,
        isBlacklisted: Boolean
    ) {
        // Both the toast and the log entry depend on debuggingEnabled; showToastEnabled controls
        // only the toast.
        if (debuggingEnabled) {
            if (showToastEnabled)
                toast(
                    when {
                        isEnabled -> "📢 Event"
                        else -> "🔇(Event)"
                    },
                    "$cat\n$act\n$lab\n" +
                            when {
                                isSafe -> " - Safe"
                                else -> " - Unsafe"
                            }
                )

            currentEnvironment.logEvent(
                SHBAnalyticsLogEntryEvent(
                    timestamp = Date(),
                    wasSentToServer = wasSentToServer(isBlacklisted),
                    isEnabled = isEnabled,
                    isBlacklisted = isBlacklisted,
                    validated = isSafe,
                    category = cat,
                    action = act,
                    label = lab,
                    customDimension = getCustomDimensionsToLog()
                )
            )
        }
    }

    /**
     * Builds a new map on each call, keyed by the dimension's value as text, with null values
     * stored as empty strings.
     */
    private fun getCustomDimensionsToLog() = mutableMapOf<String, String>().also { customDims ->
        if (analyticsDispatcher?.getCustomDimensions()?.isNotEmpty() == true) {
            analyticsDispatcher?.getCustomDimensions()?.forEach { (dimension, value) ->
                customDims[dimension.value().toString()] = value ?: ""
            }
        }
    }

    private fun debugLogException(throwable: Throwable, isBlacklisted: Boolean) {
        if (debuggingEnabled) {
            if (showToastEnabled)
                toast(
                    when {
                        isEnabled -> "📢 Exception"
                        else -> "🔇 (Exception)"
                    },
                    throwable.message ?: ""
                )

            currentEnvironment.logEvent(
                SHBAnalyticsLogEntryException(
                    timestamp = Date(),
                    wasSentToServer = wasSentToServer(isBlacklisted),
                    isEnabled = isEnabled,
                    isBlacklisted = isBlacklisted,
                    message = throwable.message ?: ""
                )
            )
        }
    }

    private fun debugLogScreen(
        lc: String,
        fromMobi: Boolean,
        isBlacklisted: Boolean
    ) {
        if (debuggingEnabled) {
            if (showToastEnabled)
                // The title combines state and source, for example "📢 Screen from mobi" when
                // enabled and s was given.
                toast(
                    "${when {
                        isEnabled -> "📢 Screen"
                        else -> "🔇 (Screen)"
                    }} ${when {
                        fromMobi -> "from mobi"
                        else -> "set locally"
                    }}",
                    lc
                )

            currentEnvironment.logEvent(
                SHBAnalyticsLogEntryScreen(
                    timestamp = Date(),
                    wasSentToServer = wasSentToServer(isBlacklisted),
                    isEnabled = isEnabled,
                    isBlacklisted = isBlacklisted,
                    originatesFromMobi = fromMobi,
                    screenName = lc,
                    customDimension = getCustomDimensionsToLog()
                )
            )
        }
    }

    /**
     * Only runs when debuggingEnabled changes, and reads isEnabled at that moment, so a later
     * config update does not refresh this toast.
     */
    private fun showDebugEnabledChanged() {

        val debugToastFooter =
            "Debug toast is ${if (debuggingEnabled) "on" else "off"}"

        val enabledFooter =
            "Server tracking is ${if (isEnabled) "enabled" else "disabled\n No tracking will be performed even though the debug toasts are visible"}"

        // Nothing is shown when toasts are off; turning debugging off shows only the first footer
        // line.
        if (showToastEnabled) {
            if (debuggingEnabled) {
                val endl = "\n"
                toast(
                    "",
                    listOf(debugToastFooter, enabledFooter).joinToString(endl)
                )


            } else {
                toast(
                    "",
                    debugToastFooter
                )
            }
        }
    }

    // Logging is disabled.
    internal fun log(toTag: String? = TAG, message: String?) {
    }
}
