package app.tracking

import com.facebook.react.bridge.ReadableMap
import com.lorririo.modules.tracking.providers.Trackable

/**
 * A tracking provider of the Tracking module written as a plugin: the module's start, stop and
 * dispatch reach [onStart], [onStop] and [handleEvent]; params given later reach [updateParams].
 */
abstract class BasePlugin(map: HashMap<String, Any?>?) : Trackable(map) {
    override val params: HashMap<String, Any?>? = map

    abstract fun onStart()

    abstract fun onStop()

    open fun updateParams(newParams: LinkedHashMap<String, Any?>) {}

    abstract fun handleEvent(event: ReadableMap)

    override fun start() = onStart()

    override fun stop() = onStop()

    override fun dispatch(event: ReadableMap) = handleEvent(event)
}
