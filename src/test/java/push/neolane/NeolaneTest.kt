/*
 * Runs NeolaneClient registration against a local HttpServer. The server records each URL-decoded
 * form body and replies with text the test can set. The tests check that a second identical
 * registration sends nothing, and that an "Error=" reply becomes a NeolaneException carrying its
 * code. They also check that PushNotification.registerInNeolane reports a failure to Bugsnag with
 * the token and user in its "neolane" metadata.
 */
package push.neolane

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.neolane.android.v1.NeolaneException
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Severity
import com.facebook.react.bridge.ReactApplicationContext
import com.lorririo.modules.PushNotification
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NeolaneTest {
    private val bodies = mutableListOf<String>()
    /**
     * The reply body for every request; a test sets it before registering.
     */
    private var answer = "Success"
    /**
     * Port 0 lets the system pick a free port; client() points the client at it.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/nms/mobile/1/registerAndroid.jssp") { exchange ->
            bodies += URLDecoder.decode(exchange.requestBody.readBytes().decodeToString(), "UTF-8")
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    /**
     * Stops the server at once after each test.
     */
    @After
    fun stop() = server.stop(0)

    /**
     * Points the client at this test's server every time it is fetched.
     */
    private fun client() = NeolaneClient.getInstance().apply {
        setIntegrationKey("app-uuid")
        setMarketingHost("http://127.0.0.1:${server.address.port}")
    }

    @Test
    fun registrationPostsOnceThenSkipsWhileUnchanged() {
        val context = RuntimeEnvironment.getApplication()
        client().register("token-1", "user-1", mapOf("tier" to 2), context)
        // Same token, user and params as the first call, so no second POST is expected.
        client().register("token-1", "user-1", mapOf("tier" to 2), context)

        assertEquals(1, bodies.size)
        assertTrue(bodies[0].contains("registrationToken=token-1"))
        assertTrue(bodies[0].contains("mobileAppUuid=app-uuid"))
        // Extra params are sent as XML param elements inside the body.
        assertTrue(bodies[0].contains("<param name=\"tier\" value=\"2\"/>"))
    }

    @Test
    fun serverErrorCodeIsRaised() {
        answer = "Error=5"
        try {
            client().register("token-2", "user-2", null, RuntimeEnvironment.getApplication())
            // Getting here means register returned normally, which fails the test.
            fail()
        } catch (e: NeolaneException) {
            assertEquals(5, e.errorCode)
        }
    }

    @Test
    fun failedRegistrationIsReportedWithItsTokenAndUser() {
        answer = "Error=5"
        client()
        val context = RuntimeEnvironment.getApplication()
        // No exception is expected from this call; the test waits for the Bugsnag report instead.
        PushNotification(ReactApplicationContext(context)).registerInNeolane("token-3", "user-3", HashMap(), context)
        // Other tests' reports may arrive too: this one is known by its token.
        fun report() = Bugsnag.sentEvents.toList().firstOrNull { it.metadata["neolane"]?.get("messageId") == "token-3" }
        val deadline = System.currentTimeMillis() + 10_000
        // Checks every 20 ms, for at most 10 seconds.
        while (report() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val event = report()!!
        assertEquals("pushNotificationRegFailure", event.originalError!!.message)
        assertEquals(Severity.ERROR, event.severity)
        val neolane = event.metadata["neolane"]!!
        assertEquals(listOf("token-3", "user-3"), listOf(neolane["messageId"], neolane["nuid"]))
        // The message text includes the exception's class name.
        assertTrue((neolane["message"] as String).contains("NeolaneException"))
    }
}
