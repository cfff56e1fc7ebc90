/*
 * Keeps a process-wide holder of the logged-in info layers. load fetches them from the secure
 * session and publishes a Success state, view models read that state, and dismissLayer posts to a
 * layer's dismiss link. When the session stops being active, the state returns to Empty and the
 * shared instance is dropped, so the next getInstance builds a fresh one.
 */
package com.selvelor.android.resources.infolayer

import android.content.Context
import app.common.AppPrefs
import app.session2.SessionLinks
import com.selvelor.android.resources.infolayer.domain.LoggedInInfoLayerDTO
import com.selvelor.android.resources.infolayer.domain.LoggedInInfoLayerResponseDTO
import com.selvelor.android.resources.session.SessionManager
import com.selvelor.android.resources.session.currentSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LoggedInInfoLayerRepository(coroutineScope: CoroutineScope, private val sessionManager: SessionManager) {

    private val mutableState = MutableStateFlow<LoggedInInfoLayerState>(LoggedInInfoLayerState.Empty.EMPTY)
    val state : StateFlow<LoggedInInfoLayerState> = mutableState

    companion object {
        @Volatile
        private var _instance: LoggedInInfoLayerRepository? = null
        /**
         * The arguments only matter when no instance exists; otherwise the existing one is
         * returned with its original scope and session manager. The second null check inside the
         * lock keeps two racing callers from each creating an instance.
         */
        fun getInstance(externalScope: CoroutineScope = GlobalScope, sessionManager: SessionManager = currentSession()) : LoggedInInfoLayerRepository {
            if(_instance != null) {
                return _instance!!
            }
            return synchronized(this) {
                _instance?.let { return it }
                _instance = LoggedInInfoLayerRepository(externalScope, sessionManager)
                return _instance!!
            }
        }

        fun clearInstance() {
            synchronized(this) {
                _instance = null
            }
        }
    }

    init {
        // Reset the state and drop the shared instance once the session is no longer active
        sessionManager.observeSessionActive()
            .onEach { if(it.not()) {
                mutableState.value = LoggedInInfoLayerState.Empty.EMPTY
                clearInstance()
            }}
            .launchIn(coroutineScope)
    }

    /**
     * Loads the layers of the secure session (rel info-layer) and keeps those that AppPrefs says are still to be
     * shown, keyed by id; without a secure session or on a failure the state is left as it is.
     */
    suspend fun load(context: Context): Map<String, LoggedInInfoLayerDTO> {
        val link = SessionLinks.getSecureEntryPoint()?.getLink(LoggedInInfoLayerDTO.CONTEXT_REL) ?: return emptyMap()
        val layers = sessionManager.restClient.fetchWithOptions(link, LoggedInInfoLayerResponseDTO::class.java).getOrNull()?.infoLayers
            ?: return emptyMap()
        // Layers without an id are dropped, and when two layers share an id, associateBy keeps the
        // later one.
        val data = layers.filter { it.id != null && AppPrefs.shouldShowInfoLayer(context, it.id!!, null) }.associateBy { it.id!! }
        mutableState.value = LoggedInInfoLayerState.Success(data)
        return data
    }

    suspend fun dismissLayer(layerId: String) {
        // Only a loaded layer with a dismiss link is posted; the post's result is not checked, and
        // the stored state is not changed.
        val success = state.value
        if(success is LoggedInInfoLayerState.Success) {
            success.data[layerId]?.getLink("dismiss")?.let { dismissLink ->
                sessionManager.restClient?.postWithPayload(dismissLink, Void::class.java, null)
            }
        }
    }
}
