/*
 * Exercises the app's MoEngage setup against the SDK classes. init reads the environment from
 * shared preferences, picks the workspace, creates the notification channels and installs the push
 * and in-app listeners. The legacy push bridge reports a delivery to a tracking host and shows the
 * notification, and the React module answers permission and in-app context calls. The push test
 * runs a local HTTP server and points NeolaneClient's tracking host at it, then waits on a latch
 * for the request and polls for the posted notification.
 */
package com.lorririo.moengage

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.moengage.core.MoEngage
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.inapp.MoEInAppHelper
import com.moengage.pushbase.MoEPushHelper
import android.os.Bundle
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import push.neolane.NeolaneClient
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoEngageTest {
    @Test
    fun initConfiguresWorkspaceChannelsAndListeners() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so init sees UAT and must select the UAT workspace id.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("environment", "UAT").commit()

        MoEngageManager().init(app)

        assertEquals(MoEngageConfig.UAT_WORKSPACE_ID, MoEngage.defaultInstance!!.builder.appId)
        val manager = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(manager.getNotificationChannel("default"))
        assertNotNull(manager.getNotificationChannel(MoEPushHelper.DEFAULT_CHANNEL_ID))
        // The legacy bridge is expected among the Firebase helper's listeners for pushes that are
        // not MoEngage's own.
        assertTrue(MoEFireBaseHelper.getInstance().nonMoEngagePushListeners.contains(LegacyPushBridge.getInstance()))
        assertTrue(MoEPushHelper.getInstance().messageListener is MoEngageManager.CustomPushMessageListener)
        assertTrue(MoEInAppHelper.getInstance().clickActionListener is MoEngageInAppListener)
    }

    @Test
    fun pushWithDeepLinkIsTrackedAndShown() {
        val app = RuntimeEnvironment.getApplication()
        val tracked = CountDownLatch(1)
        var query: String? = null
        // Port 0 lets the system pick a free port, which is read back below from server.address;
        // the /r/ handler records the raw query, answers 200 with no body (length -1) and releases
        // the latch.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/r/") { exchange ->
                query = exchange.requestURI.rawQuery
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
                tracked.countDown()
            }
            start()
        }
        NeolaneClient.getInstance().setTrackingHost("http://127.0.0.1:${server.address.port}")
        val data = Bundle().apply {
            putString("title", "Title")
            putString("_msg", "Body")
            putString("deepURL", "app://show/1")
        }

        // With the numeric message id 42, the bridge both sends the tracking request and posts the
        // notification under id 42.
        LegacyPushBridge.getInstance().handleNotification(app, "42", "dlv", RemoteMessage(data))

        // Waits up to five seconds for the tracking request to reach the server.
        assertTrue(tracked.await(5, TimeUnit.SECONDS))
        server.stop(0)
        assertEquals("id=h2a,dlv,1", query)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        // Polls every 20 ms for up to 5 s until a notification with that id is posted, then
        // returns its content title.
        fun shown(id: Int): String? {
            val deadline = System.currentTimeMillis() + 5000
            while (manager.getNotification(id) == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
            return shadowOf(manager.getNotification(id)).contentTitle?.toString()
        }
        assertEquals("Title", shown(42))
        // A message id that is not a number is not tracked, but the push is still shown, under id 1.
        LegacyPushBridge.getInstance().handleNotification(app, "camp-9", "dlv", RemoteMessage(data))
        assertEquals("Title", shown(1))
    }

    @Test
    fun moduleAnswersPermissionAndKeepsDistinctInAppContexts() {
        val module = MoEngageModule(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        var resolved: Any? = null
        module.notifyPushPermission(true, object : Promise {
            override fun resolve(value: Any?) { resolved = value }
            override fun reject(code: String, message: String) = Unit
            override fun reject(code: String, throwable: Throwable) = Unit
            override fun reject(code: String, message: String, throwable: Throwable) = Unit
            override fun reject(throwable: Throwable) = Unit
        })
        // Duplicates and the null entry are dropped while first-seen order is kept, so the context
        // becomes home, then show.
        module.setInAppContext(JavaOnlyArray().apply { pushString("home"); pushString("home"); pushNull(); pushString("show") })

        assertEquals(true, resolved)
        assertEquals(true, MoEPushHelper.getInstance().isPushPermissionGranted)
        assertEquals(listOf("home", "show"), MoEInAppHelper.getInstance().inAppContext.toList())
    }
}
