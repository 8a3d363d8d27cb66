/*
 * Lets native code emit events to JS listeners through the device event emitter. Each construction
 * overwrites the static instance, so callers always reach the newest module. sendEvent forwards
 * the event name and optional params unchanged.
 */
package com.lorririo.modules

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class MemoryWarningEventsModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "MemoryWarningEvents"
    }

    private val context: ReactContext = reactContext

    companion object {
        /**
         * Null until the first module is constructed.
         */
        var instance: MemoryWarningEventsModule? = null
    }

    init {
        instance = this
    }

    fun sendEvent(eventName: String, params: WritableMap?){
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, params)
    }
}
