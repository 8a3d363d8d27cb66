/*
 * Robolectric tests of YoHttpConnection against local servers. They cover redirects and cookies, a
 * self-redirect loop, malformed urls, the url helpers and a chunked body that breaks off. serve
 * gives each test a fresh server on a free port with its base url, and answer registers a path
 * with a fixed status, headers and body. The assertions after each get rely on its callback having
 * run by the time get returns.
 */
package com.velnodex.util.net

import com.sun.net.httpserver.HttpServer
import com.velnodex.util.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class NetTest {

    /**
     * Stops the server in finally so a failing block still releases the port.
     */
    private fun serve(block: (HttpServer, String) -> Unit) {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.start()
        try {
            block(server, "http://127.0.0.1:${server.address.port}")
        } finally {
            server.stop(0)
        }
    }

    private fun HttpServer.answer(path: String, status: Int, headers: Map<String, String> = emptyMap(), body: String = "") =
        createContext(path) { exchange ->
            headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
            val bytes = body.toByteArray()
            // For the JDK server a length of -1 means no body at all, while 0 would start a
            // chunked body of unknown length, so empty bodies send -1.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
            exchange.close()
        }

    @Test
    fun getFollowsRedirectsAndKeepsCookies() = serve { server, base ->
        server.answer("/a", 302, mapOf("Location" to "$base/b", "Set-Cookie" to "s=1"))
        server.answer("/b", 200, body = "master")
        var response: YoHttpResponse? = null
        var body = ""
        // the body is read inside the callback, before the connection is closed
        YoHttpConnection.get(YoHttpRequest("$base/a", "ua")) { response = it.payload; body = String(it.payload.content) }
        assertEquals(200, response!!.status)
        assertEquals("master", body)
        // redirectUrl holds the url the redirect led to, /b here, not the one first requested.
        assertEquals("$base/b", response!!.redirectUrl)
        // The cookie came on the 302 response, so it must be stored even though that response is
        // never handed to the callback.
        assertEquals("1", YoHttpConnection.COOKIE_MANAGER.cookieStore.cookies.first { it.name == "s" }.value)
        // a relative Location is resolved against the request's url
        server.answer("/r", 302, mapOf("Location" to "/b"))
        YoHttpConnection.get(YoHttpRequest("$base/r", "ua")) { response = it.payload; body = String(it.payload.content) }
        assertEquals(200 to "master", response!!.status to body)
    }

    @Test
    fun redirectsStopAfterTwoHopsAndErrorsAreReported() = serve { server, base ->
        server.answer("/loop", 302, mapOf("Location" to "$base/loop"))
        var response: YoHttpResponse? = null
        YoHttpConnection.get(YoHttpRequest("$base/loop", "ua")) { response = it.payload }
        assertEquals(302, response!!.status)
        // A url with no scheme is reported through the callback as ERR_MALFORMED_URL rather than
        // thrown.
        YoHttpConnection.get(YoHttpRequest("nota url", "ua")) { response = it.payload }
        assertEquals(Constant.ResponseErrorCode.ERR_MALFORMED_URL, response!!.errorCode)
        assertFalse(response!!.isSuccess)
        // An unparsable host string gives null.
        assertNull(YoHttpConnection.getHost("::"))
        // A relative name replaces the last path segment: c.ts against /x/m.m3u8 gives /x/c.ts.
        assertEquals("http://h/x/c.ts", YoHttpConnection.getAbsolute("c.ts", "http://h/x/m.m3u8"))
    }

    @Test
    fun bodyCutShortBeforeTheLastChunkCountsAsFailed() {
        val upstream = ServerSocket(0)
        // The server thread is a daemon, so it cannot keep the JVM alive if no client ever
        // connects.
        Thread {
            upstream.accept().use { socket ->
                // reads the request up to its blank line, then hangs up after one chunk
                val reader = socket.getInputStream().bufferedReader()
                // readLine returns null at end of stream; orEmpty turns that into an empty line so
                // the loop ends there too.
                while (reader.readLine().orEmpty().isNotEmpty()) Unit
                // Announces a chunked body and sends one five-byte chunk, but never the closing
                // zero-length chunk before the socket closes.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n".toByteArray())
            }
        }.apply { isDaemon = true }.start()
        var outcome: Pair<Boolean, Constant.ResponseErrorCode>? = null
        YoHttpConnection.get(YoHttpRequest("http://127.0.0.1:${upstream.localPort}/cut", "ua")) {
            outcome = it.payload.isSuccess to it.payload.errorCode
        }
        upstream.close()
        // A body that ends early counts as a failed connection, not as a short success.
        assertEquals(false to Constant.ResponseErrorCode.ERR_CONNECTION_FAILED, outcome)
    }
}
