/*
 * Lets a click through only when it comes more than thresholdMillis after the last accepted click,
 * across all views registered with one instance. register keeps each view's listener in a weak map
 * and installs this object as the view's click listener. onClick sends the time and the view to a
 * conflated actor on the main dispatcher, and that actor calls the stored listener.
 */
package com.selvelor.android.resources.view

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor

class DebouncedClickListener(val thresholdMillis: Long) : View.OnClickListener {

    private val listeners = WeakHashMap<View, View.OnClickListener>()
    private var lastClickTime: Long = 0
    private val eventActor =
        GlobalScope.actor<Pair<Long, View>>(Dispatchers.Main, capacity = Channel.CONFLATED) {
            for ((eventTime, view) in channel) {
                // With a threshold of 500 and a last accepted click at 1000, a click at 1400 is
                // dropped and one at 1501 is delivered.
                if (eventTime > lastClickTime + thresholdMillis) {
                    lastClickTime = eventTime
                    notifyListener(view)
                }
            }
        }

    fun register(view: View, listener: View.OnClickListener) {
        listeners[view] = listener
        view.setOnClickListener(this)
    }

    private fun notifyListener(view: View) {
        listeners[view]?.onClick(view)
    }

    override fun onClick(view: View?) {
        if (view != null) {
            eventActor.trySend(Pair(SystemClock.elapsedRealtime(), view))
        }
    }
}
