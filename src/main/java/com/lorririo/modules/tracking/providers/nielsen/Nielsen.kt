/*
 * Forwards player events to the Nielsen AppSdk. start closes any AppSdk left in
 * AppSdkInstanceSingleton and creates a new one from params converted to JSON, or from an empty
 * JSONObject when params is null, then keeps it both in the singleton and locally. stop only drops
 * the local reference, so the SDK stays open in the singleton until the next start closes it.
 * dispatch first enqueues any url with Tracking and then routes on type; isPlaying controls
 * whether playhead updates are sent.
 */
package com.lorririo.modules.tracking.providers.nielsen

import com.facebook.react.bridge.ReadableMap
import com.nielsen.app.sdk.AppSdk
import com.lorririo.MainApplication
import com.lorririo.getJson
import com.lorririo.modules.tracking.Tracking
import com.lorririo.modules.tracking.providers.Trackable
import org.json.JSONObject

class Nielsen(override val params: HashMap<String, Any?>?) : Trackable(params) {
    private var isPlaying = true
    private var instance: AppSdk? = null

    override fun start() {
        // Closing the old shared instance first means a new start never leaves two AppSdk objects
        // open.
        AppSdkInstanceSingleton.shared?.close()
        AppSdkInstanceSingleton.shared = AppSdk(
            MainApplication.instance, params?.let { getJson(it) }
                ?: JSONObject(), null
        )
        instance = AppSdkInstanceSingleton.shared
    }

    override fun stop() {
        instance = null
    }

    override fun dispatch(event: ReadableMap) {
        if (event.hasKey("url")) {
            val url = event.getString("url")
            if (url !== null) Tracking.enqueue(url)
        }
        // A url is still enqueued when the event has no type.
        if (! event.hasKey("type")) return

        val type = event.getString("type") ?: return
        val meta: (ReadableMap) -> JSONObject? = { e: ReadableMap -> e.getMap("props")?.let { map -> getJson(map) } }

        when (type) {
            "play" -> {
                isPlaying = true
                val obj = meta(event) ?: return
                instance?.play(obj)
            }
            "progress" -> {
                // A missing props map ends handling here; playhead updates stop after end and
                // resume at the next play.
                val progress = meta(event)?.getLong("progress") ?: return
                if (isPlaying) instance?.setPlayheadPosition(progress)
            }
            "end" -> {
                isPlaying = false
                instance?.end()
            }
            "stop" -> instance?.stop()
            else -> {
                val obj = meta(event) ?: return
                instance?.loadMetadata(obj)
            }
        }
    }
}
