package com.bugsnag.android

import java.util.concurrent.CopyOnWriteArrayList

/** Changes of client state that observers are told about. */
sealed class StateEvent

class MetadataKeyEvent(val section: String) : StateEvent()

class MetadataChangeEvent(val section: String, val key: String) : StateEvent()

class MetadataValueEvent(val section: String, val key: String?, val value: Any?) : StateEvent()

fun interface StateObserver {
    fun onStateChange(event: StateEvent)
}

open class StateObservable {
    internal val observers = CopyOnWriteArrayList<StateObserver>()

    fun addObserver(observer: StateObserver) {
        observers.addIfAbsent(observer)
    }

    fun removeObserver(observer: StateObserver) {
        observers.remove(observer)
    }
}

/** Diagnostic data attached to reports, by section then key. */
class Metadata(val store: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap())
