/*
 * Robolectric tests of live HLS sessions served through a local proxy. liveSession starts a
 * throwaway upstream server and creates a live or live-pause session factory with a listener. It
 * fetches the playlist through the factory's port and waits for the listener to deliver the
 * session, returning it with the bytes the player got. The tests then check the session type and
 * state for a reachable and an unreachable playlist.
 */
package com.velnodex.android.hls.analytic

import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnalyticTest {

    private fun liveSession(path: String, status: Int, body: String, pause: Boolean = false): Pair<Session, String> {
        // Port 0 picks a free port; every path answers with the given status and body.
        val upstream = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        upstream.createContext("/") { exchange ->
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
            exchange.close()
        }
        upstream.start()
        try {
            val url = "http://127.0.0.1:${upstream.address.port}$path"
            val done = CountDownLatch(1)
            var session: Session? = null
            val listener = com.velnodex.util.event.EventListener<Session> { session = it.payload; done.countDown() }
            val properties = Session.SessionProperties(url).userAgent("StreamApp")
            val factory = if (pause) SessionFactory.createForLivePauseWithThread(listener, properties)
            else SessionFactory.createForLiveWithThread(listener, properties)
            // The player url is the proxy's localhost port followed by the whole upstream url as
            // its path.
            assertEquals("http://localhost:${factory.port}/$url", factory.playerUrl)
            val player = URL("http://127.0.0.1:${factory.port}/$url").openConnection() as HttpURLConnection
            // HttpURLConnection throws IOException on an error status, so a failed fetch leaves
            // played empty instead of failing the helper.
            val played = try { player.inputStream.readBytes().decodeToString() } catch (e: java.io.IOException) { "" }
            // Waits up to 10 seconds for the listener to hand over the session and release the
            // latch.
            assertTrue(done.await(10, TimeUnit.SECONDS))
            return session!! to played
        } finally {
            // Stopping the upstream in finally frees its port even when an assertion fails.
            upstream.stop(0)
        }
    }

    @Test
    fun livePlaylistGoesThroughTheLocalProxyAndStartsTheSession() {
        val (session, played) = liveSession("/live.m3u8", 200, "#EXTM3U\n")
        assertEquals("#EXTM3U\n", played)
        assertTrue(session is SessionLive)
        assertEquals(Session.State.INITIALISED, session.state)
        assertTrue(session.playerUrl.endsWith("/live.m3u8"))
    }

    @Test
    fun unreachablePlaylistLeavesTheSessionUninitialised() {
        val (session, _) = liveSession("/gone.m3u8", 404, "no", pause = true)
        assertTrue(session is SessionLivePause)
        assertEquals(Session.State.NOT_INITIALISED, session.state)
        // Without a listener the factory is expected to return null.
        assertNull(SessionFactory.createForLiveWithThread(null, Session.SessionProperties("x")))
    }
}
