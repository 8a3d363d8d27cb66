package analytics

import app.bridge.BaseModule
import app.tracking.BasePlugin
import com.facebook.react.bridge.ReadableMap
import com.lorririo.modules.tracking.providers.Trackable

/**
 * One tracker of the Tracking module: the provider made from the JS params (null when it could not
 * be made), with the module's calls passed on to it.
 */
class Tracker(val handle: Trackable?) {
    fun start() {
        handle?.start()
    }

    /**
     * Later params are laid over the ones the provider was made with; a plugin or ad-session module
     * also gets them through updateParams (the ad-session module takes them as its whole params).
     */
    fun update(params: Map<String, Any>) {
        handle?.params?.putAll(params)
        when (handle) {
            is BasePlugin -> handle.updateParams(LinkedHashMap(params))
            is BaseModule -> handle.updateParams(LinkedHashMap(params))
        }
    }

    fun send(event: ReadableMap) {
        handle?.dispatch(event)
    }

    fun stop() {
        handle?.stop()
    }
}
