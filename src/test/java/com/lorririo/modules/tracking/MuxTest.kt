/*
 * Sends one Mux event from JS through the Tracking module and checks that it reaches a
 * MockWebServer beacon along with the video metadata given when the tracker was added. The calls
 * go in the order add, start, dispatch: add registers Mux params whose beaconUrl points at the
 * server, start starts that tracker by name, and dispatch passes it the event.
 */
package com.lorririo.modules.tracking

import com.facebook.react.bridge.JavaOnlyMap
import com.lorririo.MainApplication
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MuxTest {
    @Test
    fun eventFromJsReachesTheBeaconWithTheVideoMetadata() {
        val manager = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager
        val server = MockWebServer().apply { start() }
        manager.callMethod("Tracking", "add", JavaOnlyMap().apply {
            putMap("Mux", JavaOnlyMap().apply { putString("beaconUrl", server.url("/beacon").toString()); putString("video_title", "Ep 1") })
        })
        manager.callMethod("Tracking", "start", "Mux")
        manager.callMethod("Tracking", "dispatch", "Mux", JavaOnlyMap().apply { putString("type", "seek") })
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        val body = JSONObject(request.body.readUtf8())
        assertEquals("/beacon", request.path)
        assertEquals("Ep 1", body.getJSONObject("metadata").getString("video_title"))
        assertEquals("seek", body.getJSONArray("events").getJSONObject(0).getString("type"))
        // Tracking.trackers is reached through the class, not an instance, so it is emptied here.
        Tracking.trackers.clear()
        server.shutdown()
    }
}
