/*
 * Holds one info layer for a screen, first taken by id from the shared repository's loaded data
 * and later replaceable through setInfoLayer. It also keeps a stack of back-press handlers, sends
 * screen analytics once, and asks the repository to dismiss the layer on the IO dispatcher.
 */
package com.selvelor.android.resources.infolayer

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.selvelor.android.resources.infolayer.domain.LoggedInInfoLayerDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import se.selvelor.android.analytics.SHBAnalyticsTracker
import java.util.Stack

class LoggedInInfoLayerItemViewModel(val layerId: String?) : androidx.lifecycle.ViewModel() {
    private val repository = LoggedInInfoLayerRepository.getInstance()
    /**
     * Read once at construction: null when layerId is null or the repository holds no Success yet,
     * and later repository updates do not reach it.
     */
    private val mutableState =  MutableStateFlow(
        layerId?.let { (repository.state.value as? LoggedInInfoLayerState.Success)?.data?.get(layerId) }
    )
    val state = mutableState as StateFlow<LoggedInInfoLayerDTO?>

    /*
     * Back-press callbacks pushed by the shown info layer; the latest one is popped and invoked.
     */
    private val callbacks: Stack<() -> Unit> = Stack()
    /**
     * Does nothing on an empty stack; each call runs and removes just the most recently pushed
     * callback.
     */
    fun invokeBack() {
        if(callbacks.isNotEmpty()) {
            callbacks.pop().invoke()
        }
    }

    fun pushCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }

    /**
     * Ensures the screen is tracked only once.
     */
    private var analyticsSent = false
    /**
     * Without a gaScreenName the flag stays false, so a later call can still send once a named
     * layer is set.
     */
    fun trackScreen() {
        if(analyticsSent == false) {
            state.value?.gaScreenName?.let { name ->
                SHBAnalyticsTracker.sendScreenWithTitle(name)
                analyticsSent = true
            }
        }
    }

    val infoLayer : LoggedInInfoLayerDTO? get() = state.value

    fun dismissInfoLayer() {
        viewModelScope.launch(Dispatchers.IO) {
            layerId?.let {
                repository.dismissLayer(layerId)
            }
        }
    }

    /**
     * A null layer leaves the current value unchanged.
     */
    fun setInfoLayer(layer: LoggedInInfoLayerDTO?) {
        layer?.apply {
            mutableState.value = this
        }
    }

    class Factory(private val layerId: String?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
            if(modelClass.isAssignableFrom(LoggedInInfoLayerItemViewModel::class.java)) {
                return LoggedInInfoLayerItemViewModel(layerId) as T
            }
            throw IllegalArgumentException("Unable to construct viewModel")
        }
    }
}
