package com.lorririo.modules

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.lorririo.NotificationHandlerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import push.neolane.NeolaneClient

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
        NeolaneClient.INSTANCE.trackingUrl = "http://127.0.0.1:9/"
        service.onMessageReceived(message("_mId" to "42", "_dId" to "7", "deepURL" to "app://show/1", "title" to "New", "_msg" to "Watch"))
        val posted = notifications.getNotification(42)
        val intent = shadowOf(posted.contentIntent).savedIntent
        assertEquals(NotificationHandlerActivity::class.java.name, intent.component!!.className)
        assertEquals("app://show/1", intent.getStringExtra("deepURL"))
        assertEquals("7", intent.getStringExtra("_dId"))
    }

    @Test
    fun messagesWithoutIdsOrLinkPostNothing() {
        NeolaneClient.INSTANCE.trackingUrl = "http://127.0.0.1:9/"
        service.onMessageReceived(message("_mId" to "5", "deepURL" to "app://x"))
        service.onMessageReceived(message("_mId" to "6", "_dId" to "1"))
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun newTokenIsStored() {
        service.onNewToken("t-1")
        assertEquals("t-1", app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("DEVICE_TOKEN", null))
    }
}
