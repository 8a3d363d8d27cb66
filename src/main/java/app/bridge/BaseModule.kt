package app.bridge

import com.facebook.react.bridge.ReadableMap
import com.lorririo.modules.tracking.providers.Trackable

/**
 * A tracking provider that runs an ad session: the module's start, stop and dispatch reach
 * [startSession], [endSession] and [sendEvent]; params given later reach [updateParams].
 */
abstract class BaseModule(map: HashMap<String, Any?>?) : Trackable(map) {
    override var params: HashMap<String, Any?>? = map

    abstract fun startSession()

    abstract fun endSession()

    abstract fun sendEvent(event: ReadableMap)

    open fun updateParams(newParams: LinkedHashMap<String, Any?>) {}

    override fun start() = startSession()

    override fun stop() = endSession()

    override fun dispatch(event: ReadableMap) = sendEvent(event)
}
