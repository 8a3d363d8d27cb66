package com.lorririo.modules.tracking.providers.mux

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
 * "beaconUrl"). Each event JS dispatches is sent, with the params, to the beacon URL; without a
 * beacon URL nothing is sent.
 */
class Mux(override val params: HashMap<String, Any?>?) : Trackable(params) {
    override fun start() {
        shared = this
    }

    override fun stop() {
        if (shared === this) shared = null
    }

    override fun dispatch(event: ReadableMap) {
        val url = params?.get("beaconUrl") as? String ?: return
        val body = JSONObject()
            .put("metadata", JSONObject(params.filterKeys { it != "beaconUrl" }))
            .put("events", JSONArray().put(JSONObject(event.toHashMap() as Map<*, *>)))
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
