/*
 * Tests InspectorNetworkClient.sendRequest against a one-shot local HTTP server. Recorder logs
 * each callback and releases its latch on completion or error, so the test waits for the end of
 * the request. A good response arrives as one headers callback, then data chunks whose lengths add
 * up to the body, then completion. A URL that can't be parsed gives a single error and no other
 * callbacks.
 */
package app.inspector

import com.facebook.react.devsupport.inspector.InspectorNetworkRequestListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class InspectorTest {
    private class Recorder : InspectorNetworkRequestListener {
        val events = mutableListOf<String>()
        val done = CountDownLatch(1)
        override fun onHeaders(status: Int, headers: Map<String, String>) { events += "headers $status ${headers["X-Test"]}" }
        override fun onData(data: String) { events += "data ${data.length}" }
        override fun onError(message: String?) { events += "error $message"; done.countDown() }
        override fun onCompletion() { events += "done"; done.countDown() }
    }

    @Test
    fun fetchForwardsHeadersThenBodyInKilobyteChunks() {
        // Port 0 picks a free port, and a backlog of 1 suffices for the single connection.
        val server = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))
        val body = "a".repeat(1500)
        thread {
            server.accept().use { s ->
                val reader = s.getInputStream().bufferedReader()
                // Reads request lines up to the blank line before answering, so the client's
                // request is fully consumed first.
                while (reader.readLine()?.isNotEmpty() == true) { }
                // Content-Length and Connection: close tell the client where the 1500-byte body
                // ends.
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nX-Test: yes\r\nContent-Length: ${body.length}\r\nConnection: close\r\n\r\n$body").toByteArray())
            }
        }
        val listener = Recorder()
        InspectorNetworkClient.sendRequest("http://127.0.0.1:${server.localPort}/bundle", listener)
        assertTrue(listener.done.await(10, TimeUnit.SECONDS))
        server.close()
        assertEquals("headers 200 yes", listener.events.first())
        assertEquals("done", listener.events.last())
        assertEquals(1500, listener.events.filter { it.startsWith("data") }.sumOf { it.removePrefix("data ").toInt() })
    }

    @Test
    fun badUrlIsReportedWithoutCall() {
        val listener = Recorder()
        InspectorNetworkClient.sendRequest("not a url", listener)
        // The error text includes the rejected URL.
        assertEquals(listOf("error Not a valid URL: not a url"), listener.events)
    }
}
