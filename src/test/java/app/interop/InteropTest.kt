/*
 * Tests the holder that wraps either an HTTP connection or a Closeable2, selected by an int kind.
 * The tests check the error text it builds and check that close reaches the wrapped object. The
 * fake connection overrides the network calls, so its code and body come straight from its
 * constructor.
 */
package app.interop

import app.io.Closeable2
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class InteropTest {
    private class FakeConnection(private val code: Int, private val body: String?) :
        HttpURLConnection(URL("http://127.0.0.1/anim.json")) {
        var disconnected = false
        override fun getResponseCode() = code
        /**
         * A null body yields a null error stream, which the test uses to show that the message
         * still carries the URL and the code.
         */
        override fun getErrorStream(): InputStream? = body?.let { ByteArrayInputStream(it.toByteArray()) }
        override fun disconnect() { disconnected = true }
        override fun usingProxy() = false
        override fun connect() {}
    }

    @Test
    fun errorTextNamesUrlCodeAndBody() {
        // With code 204 the holder returns null, even though the error stream has a body.
        assertNull(ConnectionHolder(FakeConnection(204, "x"), 0).readErrorBody())
        // Each body line is appended with a trailing newline, so "not\nfound" becomes two lines
        // after the header line.
        assertEquals(
            "Unable to fetch http://127.0.0.1/anim.json. Failed with 404\nnot\nfound\n",
            ConnectionHolder(FakeConnection(404, "not\nfound"), 0).readErrorBody()
        )
        assertEquals(
            "Unable to fetch http://127.0.0.1/anim.json. Failed with 500\n",
            ConnectionHolder(FakeConnection(500, null), 0).readErrorBody()
        )
    }

    @Test
    fun closeReleasesWhatTheKindHolds() {
        val connection = FakeConnection(200, null)
        // Kind 0 treats the wrapped object as a connection and disconnects it, while kind 1 closes
        // it as a Closeable2.
        ConnectionHolder(connection, 0).close()
        assertTrue(connection.disconnected)
        var closed = false
        ConnectionHolder(object : Closeable2 { override fun close() { closed = true } }, 1).close()
        assertTrue(closed)
    }
}
