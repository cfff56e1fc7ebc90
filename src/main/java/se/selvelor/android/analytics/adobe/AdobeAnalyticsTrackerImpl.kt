/*
 * Wraps the Adobe mobile SDK behind AnalyticsTracker. A StateFlow tracks its lifecycle:
 * construction registers the extensions in a coroutine and moves the state to Initialized. start
 * then runs MobileCore.start, waiting for registration first if it has not finished, and moves the
 * state to Started. report sends an event only once the state is Started.
 */
package se.selvelor.android.analytics.adobe

import android.app.Application
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.InvalidInitException
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.adobe.marketing.mobile.edge.identity.Identity as EdgeIdentity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AdobeAnalyticsTrackerImpl(
    application: Application,
    val scope: CoroutineScope
) : AnalyticsTracker {

    private sealed class SDKState {
        object None : SDKState()
        object Initialized : SDKState()
        object Started : SDKState()
    }

    /**
     * Shared by init, start, waitForInitializedState and report. Initialized is emitted only from
     * init, and Started is emitted only after Initialized has been seen.
     */
    private val sdkState = MutableStateFlow<SDKState>(SDKState.None)

    init {
        MobileCore.setApplication(application)
        scope.launch {
            try {
                UserProfile.registerExtension()
                Identity.registerExtension()
                EdgeIdentity.registerExtension()
                Signal.registerExtension()
                Edge.registerExtension()
                // Reached only if all five registrations finish without InvalidInitException.
                // Otherwise the state stays None.
                sdkState.emit(SDKState.Initialized)
            } catch (e: InvalidInitException) {
                // Registration failed; the SDK stays uninitialized.
            }
        }
    }

    override fun report(event: TrackerEvent) {
        val experienceEvent = ExperienceEvent.Builder().setXdmSchema(event).build()
        // Events reported before Started are dropped, not queued.
        if (sdkState.value is SDKState.Started) {
            scope.launch {
                Edge.sendEvent(experienceEvent, null)
            }
        }
    }

    /**
     * Suspends until the callback given to MobileCore.start runs, then resumes with
     * MobileCore.configureWithAppID(appId).
     */
    private suspend fun suspendedStart(appId: String) =
        suspendCoroutine<Unit> { cont -> MobileCore.start { cont.resume(MobileCore.configureWithAppID(appId)) } }

    override fun start(appId: String) {
        val value = sdkState.value
        // Registration may still be running, so starting is deferred. If registration failed, the
        // waiting coroutine stays suspended until the scope is cancelled.
        if (value is SDKState.None) {
            waitForInitializedState(appId)
        } else if (value is SDKState.Initialized) {
            scope.launch {
                suspendedStart(appId)
                sdkState.emit(SDKState.Started)
            }
        }
    }

    // Starts the SDK as soon as extension registration has completed.
    private fun waitForInitializedState(appId: String) {
        scope.launch {
            val stateFlow = sdkState.asStateFlow()
            // first returns at once if the current value already matches, so an Initialized
            // emitted before this runs is not missed.
            val reached = stateFlow.first { it !is SDKState.None }
            // Started here means another start call already finished, so this one skips starting
            // again.
            if (reached is SDKState.Initialized) {
                suspendedStart(appId)
                sdkState.emit(SDKState.Started)
            }
        }
    }
}
