package com.lorririo.modules.tracking.providers.mux

import android.content.Context
import com.facebook.react.bridge.ReadableMap
import com.lorririo.modules.tracking.providers.Trackable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * Mux video monitoring. The params describe the video (its Mux metadata, with the collector's
 * "beaconUrl"). Events from JS wait until the player starts local playback; dispatchLocal then
 * sends them, with the params, to the beacon URL. Without a beacon URL nothing is sent.
 */
class Mux(override val params: HashMap<String, Any?>?) : Trackable(params) {
    /** Events dispatched since the last local dispatch, oldest first. */
    val pending = ArrayList<HashMap<String, Any?>>()

    override fun start() {
        shared = this
    }

    override fun stop() {
        if (shared === this) shared = null
    }

    override fun dispatch(event: ReadableMap) {
        synchronized(pending) { pending.add(event.toHashMap()) }
    }

    /** Called as playback starts on this device (not on a cast receiver). */
    fun dispatchLocal(context: Context?) {
        context ?: return
        val url = params?.get("beaconUrl") as? String ?: return
        val events = synchronized(pending) { ArrayList(pending).also { pending.clear() } }
        val body = JSONObject()
            .put("metadata", JSONObject(params.filterKeys { it != "beaconUrl" }))
            .put("events", JSONArray(events.map { JSONObject(it as Map<*, *>) }))
        val request = Request.Builder().url(url).post(body.toString().toRequestBody("application/json".toMediaType())).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }

    companion object {
        /** The started tracker, null before a start and after its stop. */
        var shared: Mux? = null
        private val client = OkHttpClient()
    }
}
