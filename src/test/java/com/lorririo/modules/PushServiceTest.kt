/*
 * Tests FirebaseMessageService, the PushNotification React module and the Neolane client against a
 * local HTTP server that both client hosts point at. Pushes are built from string pairs, and
 * posted notifications are read from the shadow NotificationManager. Tracking requests are taken
 * from hits, each as its path and query followed by a space and its body. A tapped link travels
 * through NotificationHandlerActivity and MainActivity into nine_prefs, which
 * deliverDeepLinkIfAvailable empties.
 */
package com.lorririo.modules

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.bugsnag.android.Bugsnag
import com.facebook.react.bridge.JavaOnlyMap
import com.google.firebase.messaging.RemoteMessage
import com.lorririo.MainActivity
import com.lorririo.MainApplication
import com.lorririo.NotificationHandlerActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import push.neolane.NeolaneClient
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(FirebaseMessageService::class.java).create().get()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun message(vararg pairs: Pair<String, String>) =
        RemoteMessage(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })

    /** A local Campaign server: each request's path and body land in hits. */
    private val hits = LinkedBlockingQueue<String>()
    /**
     * Port 0 lets the system choose a free port, which both hosts then use. Every path answers 200
     * with the seven-byte body announced in the headers.
     */
    private fun campaignServer() = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            hits += exchange.requestURI.toString() + " " + exchange.requestBody.readBytes().decodeToString()
            exchange.sendResponseHeaders(200, 7); exchange.responseBody.use { it.write("Success".toByteArray()) }
        }
        start()
        NeolaneClient.INSTANCE.setMarketingHost("http://localhost:${address.port}")
        NeolaneClient.INSTANCE.setTrackingHost("http://localhost:${address.port}")
    }

    @Test
    fun tappedCampaignPushOpensTheAppAndJsSendsTheOpenReceipt() {
        val server = campaignServer()
        service.onMessageReceived(message("_mId" to "42", "_dId" to "7", "deepURL" to "lorririo://show/1", "title" to "New", "_msg" to "Watch"))
        // The arrival receipt has an empty body, so nothing follows the space.
        assertEquals("/r/?id=h2a,7,1 ", hits.poll(10, TimeUnit.SECONDS))
        // The tap starts the handler, whose VIEW intent the app's MainActivity takes.
        val tap = shadowOf(notifications.getNotification(42).contentIntent).savedIntent
        val handler = Robolectric.buildActivity(NotificationHandlerActivity::class.java, tap).setup().get()
        val view = shadowOf(handler).nextStartedActivity
        assertEquals(MainActivity::class.java.name, view.resolveActivity(app.packageManager).className)
        Robolectric.buildActivity(MainActivity::class.java, view).setup()
        (app as MainApplication).reactNativeHost.reactInstanceManager.callMethod("PushNotification", "deliverDeepLinkIfAvailable")
        assertEquals("/r/?id=h2a,7,2 ", hits.poll(10, TimeUnit.SECONDS))
        // The link is consumed: a second call sends nothing.
        assertTrue(app.getSharedPreferences("nine_prefs", Context.MODE_PRIVATE).all.isEmpty())
        server.stop(0)
    }

    @Test
    fun messagesWithoutIdsOrLinkPostNothing() {
        NeolaneClient.INSTANCE.trackingUrl = "http://localhost:9/"
        // Each of these two messages lacks either _dId or deepURL, and neither produces a
        // notification.
        service.onMessageReceived(message("_mId" to "5", "deepURL" to "app://x"))
        service.onMessageReceived(message("_mId" to "6", "_dId" to "1"))
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun pushWithANonNumericMessageIdIsStillShown() {
        service.onMessageReceived(message("_mId" to "camp-9", "_dId" to "7", "deepURL" to "lorririo://show/2", "title" to "Later"))
        // Such pushes share the fallback id 1.
        assertEquals("Later", shadowOf(notifications.getNotification(1)).contentTitle)
    }

    @Test
    fun newTokenIsStored() {
        // The token lands in app_prefs under DEVICE_TOKEN, the entry the registration test reads.
        service.onNewToken("t-1")
        assertEquals("t-1", app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("DEVICE_TOKEN", null))
    }

    @Test
    fun jsRegistrationReachesCampaign() {
        val server = campaignServer()
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("DEVICE_TOKEN", "tok-1").commit()
        // processName becomes the userKey of the registration request, as the userKey=n1 check
        // shows.
        MainApplication.processName = "n1"
        val manager = (app as MainApplication).reactNativeHost.reactInstanceManager
        manager.callMethod("PushNotification", "neolaneRegisterDevice", JavaOnlyMap())
        // poll returns null after ten seconds with no request, and the !! then fails the test.
        val registration = hits.poll(10, TimeUnit.SECONDS)!!
        assertTrue(registration.startsWith("/nms/mobile/1/registerAndroid.jssp "))
        // The token is the one Firebase hands back, which replaces the stored one.
        val token = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("DEVICE_TOKEN", null)
        assertTrue(registration.contains("registrationToken=$token&") && registration.contains("userKey=n1"))
        server.stop(0)
    }

    @Test
    fun failedTrayLinkOpenIsReportedToBugsnagWithItsIds() {
        // These entries describe a link already saved from a tap. A failed open report becomes a
        // Bugsnag event whose neolane metadata holds the error message and both ids.
        app.getSharedPreferences("nine_prefs", Context.MODE_PRIVATE).edit()
            .putString("tray_deep_link_url", "app://show/1").putString("_mId", "61").putString("_dId", "62").commit()
        // No tracking host is known, so the open report fails.
        NeolaneClient.INSTANCE.trackingUrl = null
        (app as MainApplication).reactNativeHost.reactInstanceManager.callMethod("PushNotification", "deliverDeepLinkIfAvailable")
        // Other tests' reports may arrive too: this one is known by its message id.
        fun report() = Bugsnag.sentEvents.toList().mapNotNull { it.metadata["neolane"] }.firstOrNull { it["messageId"] == "61" }
        val deadline = System.currentTimeMillis() + 10_000
        // The event may arrive later, so the test checks every 20 ms for up to ten seconds.
        while (report() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf("Neolane error 21", "62"), report()!!.let { listOf(it["message"], it["deliveryId"]) })
    }
}
