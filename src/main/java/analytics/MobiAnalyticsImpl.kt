/*
 * Fetches analytics configuration when the session reaches a foregrounded state, stores received
 * specifications per entry source, and starts the tracker with the configured app id. Session
 * states flow from the observer in init to loadAnalytics, which posts the stored version and date,
 * then to handleMobiAnalyticsResult, which may rewrite the database. report runs the other way: it
 * looks up a stored entry for the current source, resolves its payload, sends it to the tracker
 * and appends the outcome to an in-memory log that observers receive. All asynchronous work runs
 * in the supplied scope.
 */
package analytics

import com.selvelor.android.resources.analytics.domain.MobiAnalyticsDTO
import com.selvelor.android.resources.analytics.domain.MobiAnalyticsRequestDTO
import com.selvelor.android.resources.analytics.domain.SpecificationStatusType
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.SessionManager
import com.selvelor.android.resources.session.SessionState2
import search.SearchItem
import se.selvelor.android.analytics.adobe.AnalyticsContextVariableLookup
import se.selvelor.android.analytics.adobe.AnalyticsDispatcher
import se.selvelor.android.analytics.adobe.AnalyticsTracker
import se.selvelor.android.analytics.adobe.TrackerEvent
import se.selvelor.android.analytics.database.AnalyticsDatabase
import se.selvelor.android.analytics.database.AnalyticsEntry
import se.selvelor.android.analytics.database.AnalyticsEntrySource
import se.selvelor.android.analytics.database.AnalyticsId
import se.selvelor.android.analytics.database.AnalyticsVersionCompanion
import app.common.Json
import util.PayloadNormalizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Serves as both the event dispatcher and the store of recorded results; outside this module
 * instances come from getOrCreate.
 */
class MobiAnalyticsImpl internal constructor(
    private val sessionManager: SessionManager,
    private val analyticsDatabase: AnalyticsDatabase,
    private val analyticsTracker: AnalyticsTracker,
    private val scope: CoroutineScope,
) : AnalyticsDispatcher, AnalyticsStore {

    private val contextVariableLookup = AnalyticsContextVariableLookup()

    init {
        // Start the tracker with the app id of the latest stored OPEN version, if any.
        scope.launch {
            // Runs as its own coroutine, so it is not ordered against the session observer below;
            // an empty appId or no stored OPEN version leaves the tracker unstarted here.
            val latestOpen = analyticsDatabase.latestVersion(AnalyticsEntrySource.OPEN)
            if (latestOpen != null && latestOpen.appId.isNotEmpty()) {
                analyticsTracker.start(latestOpen.appId)
            }
        }

        // Observe session changes to load analytics configuration.
        // Only states whose session type differs from the previous one are handled.
        var previousSessionType = SessionState2.MobiType.NONE
        // An emission whose type equals the last handled one is dropped, so a change of only
        // appState or dataSource within the same type never triggers a load.
        sessionManager.observeState()
            .filter { it.type != previousSessionType }
            .onEach { sessionState ->
                when (sessionState) {
                    is SessionState2.Secure -> when {
                        // Secure is passed where loadAnalytics expects Open, so it is a subtype of
                        // Open and must be matched before the Open branch; DEMO or backgrounded
                        // secure states load nothing.
                        sessionState.dataSource == SessionState2.DataSource.LIVE
                                && sessionState.appState == SessionState2.AppState.FOREGROUNDED ->
                            loadAnalytics(
                                sessionState,
                                sessionState.secureEntryPoint.getLink("analytics"),
                                AnalyticsEntrySource.SECURE
                            )
                        else -> Unit
                    }
                    is SessionState2.Open -> when {
                        // A foregrounded open session loads through the open entry point's
                        // analytics link.
                        sessionState.appState == SessionState2.AppState.FOREGROUNDED ->
                            loadAnalytics(
                                sessionState,
                                sessionState.openEntryPoint.getLink("analytics"),
                                AnalyticsEntrySource.OPEN
                            )
                        else -> Unit
                    }
                    else -> Unit
                }
                // Updated for every state that passed the filter, including ignored ones; onEach
                // awaits loadAnalytics, so the next state waits until the load finishes.
                previousSessionType = sessionState.type
            }
            .launchIn(scope)
    }

    /**
     * Picks which stored entries report uses, for example Secure with DEMO data gives DEMO, Ready
     * or Active gives OPEN, and any other state gives UNKNOWN.
     */
    private fun resolveEntrySource(): AnalyticsEntrySource =
        when (val state = sessionManager.currentState) {
            is SessionState2.Secure -> state.dataSource.toEntrySource()
            is SessionState2.Open,
            is SessionState2.Ready,
            is SessionState2.Active -> AnalyticsEntrySource.OPEN
            else -> AnalyticsEntrySource.UNKNOWN
        }

    /**
     * The when has no else branch, so it covers every DataSource value and a new value fails to
     * compile here.
     */
    private fun SessionState2.DataSource.toEntrySource() = when (this) {
        SessionState2.DataSource.LIVE -> AnalyticsEntrySource.SECURE
        SessionState2.DataSource.DEMO -> AnalyticsEntrySource.DEMO
    }

    companion object {
        /**
         * Volatile lets reads outside the lock see the latest instance; only getOrCreate assigns
         * it.
         */
        @Volatile
        var instance: MobiAnalyticsImpl? = null
            private set

        internal fun getOrCreate(
            sessionManager: SessionManager,
            entryDatabase: AnalyticsDatabase,
            analyticsTracker: AnalyticsTracker,
        ): MobiAnalyticsImpl =
            synchronized(this) {
                // Once an instance exists it is returned and the passed arguments are ignored; the
                // lock on the companion keeps concurrent callers from building two.
                instance ?: MobiAnalyticsImpl(
                    sessionManager = sessionManager,
                    analyticsDatabase = entryDatabase,
                    analyticsTracker = analyticsTracker,
                    scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
                ).also { instance = it }
            }
    }

    /**
     * Grows with every report and sync until clear is called; every access synchronizes on the
     * list itself.
     */
    private val log = mutableListOf<SearchItem.SearchResult>()
    /**
     * Copy-on-write lets observers be added while record iterates them.
     */
    private val observers = CopyOnWriteArrayList<(SearchItem.SearchResult) -> Unit>()

    /**
     * Returns a snapshot copy, never null in this code, so later records don't change what a
     * caller holds.
     */
    override val entries: List<SearchItem.SearchResult>? get() = synchronized(log) { log.toList() }

    override fun clear() = synchronized(log) { log.clear() }

    fun addObserver(observer: (SearchItem.SearchResult) -> Unit) { observers.add(observer) }

    private fun record(item: SearchItem.SearchResult) {
        synchronized(log) { log.add(item) }
        // Observers run outside the lock on the calling coroutine's thread, which is a Default
        // dispatcher thread for instances built by getOrCreate.
        observers.forEach { it(item) }
    }

    /**
     * Returns at once; lookup, tracking and recording happen later in the scope.
     */
    override fun report(id: AnalyticsId) {
        scope.launch {
            val source = resolveEntrySource()
            // Only the first matching entry is used; none records an ErrorEntry instead.
            val entry = analyticsDatabase.getEntry(id, source).firstOrNull()
            if (entry != null) {
                // Normalize the payload and apply the context variable substitutions.
                val resolvedPayload = contextVariableLookup.applyAll(PayloadNormalizer.normalize(entry.payload))
                // Parsing precedes report and record, so a payload that fails to parse is neither
                // sent nor logged.
                val event = Json.gson.fromJson(resolvedPayload, TrackerEvent::class.java)
                analyticsTracker.report(event)
                record(SearchItem.SearchResult.ActionEntry(SearchItem.Key(id.getValue()), source, resolvedPayload, Date()))
            } else {
                record(SearchItem.SearchResult.ErrorEntry(SearchItem.Key(id.getValue()), source, Date()))
            }
        }
    }

    private suspend fun loadAnalytics(
        sessionState: SessionState2.Open,
        link: LinkDTO?,
        source: AnalyticsEntrySource
    ) {
        // Without an analytics link nothing is requested.
        link ?: return

        // Empty strings are sent when no version is stored for this source.
        val latest = analyticsDatabase.latestVersion(source)
        val analyticsRequest = MobiAnalyticsRequestDTO(
            version = latest?.version ?: "",
            lastUpdated = latest?.date ?: ""
        )
        val result = sessionState.sessionApi.postWithPayload(
            link,
            MobiAnalyticsDTO::class.java,
            analyticsRequest
        )
        // A failed request is dropped with nothing recorded; another load waits for a later
        // qualifying session change.
        val analytics = if (result.isSuccess) result.value else null

        analytics ?: return

        handleMobiAnalyticsResult(analytics, source)
    }

    private suspend fun handleMobiAnalyticsResult(
        analytics: MobiAnalyticsDTO,
        source: AnalyticsEntrySource
    ) {
        // Only NEEDS_UPDATE rewrites the database; other statuses still record a sync entry and
        // start the tracker.
        val needsUpdate =
            analytics.analyticsConfig?.specification?.specificationStatus == SpecificationStatusType.NEEDS_UPDATE
        if (needsUpdate) {
            updateAnalyticsDatabase(analytics, source)
        }
        // The label joins source name and version, for example SECURE and version 12 give "SECURE
        // 12"; a missing version leaves a trailing space.
        analytics.analyticsConfig?.specification?.let { spec ->
            spec.specificationStatus?.let { record(SearchItem.SearchResult.SyncEntry(it, "${source.name} ${spec.version ?: ""}", analytics.analyticsConfig.adobe?.appId ?: "", Date())) }
        }
        // Start the tracker with the app id from the received configuration.
        analytics.analyticsConfig?.adobe?.appId?.let { appId ->
            analyticsTracker.start(appId)
        }
    }

    private suspend fun updateAnalyticsDatabase(
        analytics: MobiAnalyticsDTO,
        source: AnalyticsEntrySource
    ) {
        // Missing fields become empty strings; an empty appId stored here is skipped by the
        // startup check in init.
        val version = AnalyticsVersionCompanion(
            version = analytics.analyticsConfig?.specification?.version ?: "",
            date = analytics.analyticsConfig?.specification?.timestamp ?: "",
            source = source,
            appId = analytics.analyticsConfig?.adobe?.appId ?: ""
        )
        // Each specification key becomes an entry id scoped to the source, with a null payload
        // stored as empty; a null map still stores the version with no entries.
        val entries = analytics.specification?.map { (key, value) ->
            AnalyticsEntry(
                id = key,
                payload = value.payload ?: "",
                scope = source
            )
        } ?: emptyList()
        analyticsDatabase.insertEntries(version, entries)

    }
}
