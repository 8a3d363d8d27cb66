package com.lorririo.modules.tracking

import com.facebook.react.bridge.JavaOnlyMap
import com.lorririo.modules.tracking.providers.mux.Mux
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MuxTest {
    @Test
    fun eventsWaitForLocalPlaybackThenGoToTheBeacon() {
        val bodies = LinkedBlockingQueue<String>()
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            bodies.add(exchange.requestBody.bufferedReader().readText())
            exchange.sendResponseHeaders(200, -1); exchange.close()
        }
        server.start()
        try {
            val mux = Mux(hashMapOf("beaconUrl" to "http://localhost:${server.address.port}/", "video_title" to "Ep 1"))
            mux.start()
            assertSame(mux, Mux.shared)
            Mux.shared!!.dispatch(JavaOnlyMap().apply { putString("type", "seek") })
            // No context: playback is not local, nothing is sent.
            mux.dispatchLocal(null)
            assertEquals(1, mux.pending.size)
            mux.dispatchLocal(RuntimeEnvironment.getApplication())
            val body = JSONObject(bodies.poll(5, TimeUnit.SECONDS)!!)
            assertEquals("Ep 1", body.getJSONObject("metadata").getString("video_title"))
            assertEquals("seek", body.getJSONArray("events").getJSONObject(0).getString("type"))
            mux.stop()
            assertNull(Mux.shared)
        } finally {
            server.stop(0)
        }
    }
}
