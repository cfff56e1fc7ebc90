package com.selvelor.android.resources.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value holder whose value is cleared by an observer on the Fragment's view lifecycle.
 */
class AutoClearedValue<T : Any>(val fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    /**
     * Null until setValue is called, and again after the view-lifecycle observer clears it.
     */
    private var cachedValue: T? = null

    init {
        // Observe fragment lifecycle and create an observer of the view's lifecycle for it
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The fragment is the LiveData owner, so each new view lifecycle gets its own
                // clearing observer. `it` is null while no view exists.
                fragment.viewLifecycleOwnerLiveData.observe(fragment, Observer {
                    // Observe view lifecycle and clear cachedValue from it
                    it?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        // After this runs, reads throw until setValue is called for the new view.
                        override fun onDestroy(owner: LifecycleOwner) {
                            cachedValue = null
                        }
                    })
                })
            }
        })
    }

    /**
     * Throws if nothing was set or the value was cleared.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return cachedValue
            ?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        // Set cache to given value
        cachedValue = value
    }
}
