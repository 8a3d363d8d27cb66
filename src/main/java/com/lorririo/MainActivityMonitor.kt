package com.lorririo

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Tracks whether the observed lifecycle is resumed and lets a caller defer one action until the
 * next stop.
 */
class MainActivityMonitor(context: Context): LifecycleObserver {
    var resumed = false
    var pendingStopAction: (()->Unit)? = null

    /**
     * While resumed, the action waits for the next stop and Unit is returned; otherwise null is
     * returned and the caller runs it at once.
     */
    fun performAction(action: () -> Unit): Unit? {
        if (!resumed) return null
        pendingStopAction = action
        return Unit
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resumed = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        resumed = false
        // Runs the deferred action at most once; clearing it afterwards keeps a later stop from
        // repeating it.
        pendingStopAction?.invoke()
        pendingStopAction = null
    }
}
