/*
 * Forwards each lifecycle event to the callback the State currently holds, so the handler can
 * change without re-registering the observer.
 */
package se.selvelor.android.styleguide.lib.compose.utils

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class DisposableEffectObserver : LifecycleEventObserver{
    /**
     * Must be assigned before the first event arrives, or reading it throws.
     */
    lateinit var latestBlock: State<Function2<LifecycleOwner, Lifecycle.Event, Unit>>
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        latestBlock.value(owner, event)
    }
}
