package com.lorririo.modules

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.bugsnag.android.Bugsnag
import com.facebook.react.bridge.JavaOnlyMap
import com.google.firebase.messaging.RemoteMessage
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

    @Test
    fun campaignPushPostsANotificationThatOpensTheDeepLink() {
        // The receipt report goes to this machine, where nothing listens.
        NeolaneClient.INSTANCE.trackingUrl = "http://localhost:9/"
        service.onMessageReceived(message("_mId" to "42", "_dId" to "7", "deepURL" to "app://show/1", "title" to "New", "_msg" to "Watch"))
        val posted = notifications.getNotification(42)
        val intent = shadowOf(posted.contentIntent).savedIntent
        assertEquals(NotificationHandlerActivity::class.java.name, intent.component!!.className)
        assertEquals("app://show/1", intent.getStringExtra("deepURL"))
        assertEquals("7", intent.getStringExtra("_dId"))
    }

    @Test
    fun messagesWithoutIdsOrLinkPostNothing() {
        NeolaneClient.INSTANCE.trackingUrl = "http://localhost:9/"
        service.onMessageReceived(message("_mId" to "5", "deepURL" to "app://x"))
        service.onMessageReceived(message("_mId" to "6", "_dId" to "1"))
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun newTokenIsStored() {
        service.onNewToken("t-1")
        assertEquals("t-1", app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("DEVICE_TOKEN", null))
    }

    @Test
    fun jsRegistrationAndAStoredTrayLinkReachCampaign() {
        val hits = LinkedBlockingQueue<String>()
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/") { exchange ->
                hits += exchange.requestURI.toString() + " " + exchange.requestBody.readBytes().decodeToString()
                exchange.sendResponseHeaders(200, 7); exchange.responseBody.use { it.write("Success".toByteArray()) }
            }
            start()
        }
        val host = "http://localhost:${server.address.port}"
        NeolaneClient.INSTANCE.setMarketingHost(host)
        NeolaneClient.INSTANCE.setTrackingHost(host)
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("DEVICE_TOKEN", "tok-1").commit()
        MainApplication.processName = "n1"
        val manager = (app as MainApplication).reactNativeHost.reactInstanceManager
        manager.callMethod("PushNotification", "neolaneRegisterDevice", JavaOnlyMap())
        val registration = hits.poll(10, TimeUnit.SECONDS)!!
        assertTrue(registration.startsWith("/nms/mobile/1/registerAndroid.jssp "))
        // The token is the one Firebase hands back, which replaces the stored one.
        val token = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("DEVICE_TOKEN", null)
        assertTrue(registration.contains("registrationToken=$token&") && registration.contains("userKey=n1"))

        // A tray link stored with its ids is opened once: the ids are sent as an open (action 2).
        val tray = app.getSharedPreferences("nine_prefs", Context.MODE_PRIVATE)
        tray.edit().putString("tray_deep_link_url", "app://show/1").putString("_mId", "42").putString("_dId", "7").commit()
        manager.callMethod("PushNotification", "deliverDeepLinkIfAvailable")
        assertEquals("/r/?id=h2a,7,2 ", hits.poll(10, TimeUnit.SECONDS))
        assertTrue(tray.all.isEmpty())
        server.stop(0)
    }

    @Test
    fun failedTrayLinkOpenIsReportedToBugsnagWithItsIds() {
        app.getSharedPreferences("nine_prefs", Context.MODE_PRIVATE).edit()
            .putString("tray_deep_link_url", "app://show/1").putString("_mId", "61").putString("_dId", "62").commit()
        // No tracking host is known, so the open report fails.
        NeolaneClient.INSTANCE.trackingUrl = null
        (app as MainApplication).reactNativeHost.reactInstanceManager.callMethod("PushNotification", "deliverDeepLinkIfAvailable")
        // Other tests' reports may arrive too: this one is known by its message id.
        fun report() = Bugsnag.sentEvents.toList().mapNotNull { it.metadata["neolane"] }.firstOrNull { it["messageId"] == "61" }
        val deadline = System.currentTimeMillis() + 10_000
        while (report() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf("Neolane error 21", "62"), report()!!.let { listOf(it["message"], it["deliveryId"]) })
    }
}
