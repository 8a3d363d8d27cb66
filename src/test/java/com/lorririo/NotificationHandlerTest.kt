/*
 * Checks how NotificationHandlerActivity treats a tapped notification intent that carries a deep
 * link plus the _dId and _mId extras built by tap. While MainActivity is resumed, the handler
 * starts nothing. Once the main activity is paused and stopped, the handler yields an intent, and
 * delivering that intent as a new intent leaves the link and both ids in the nine_prefs store. A
 * link with a scheme the app does not handle starts nothing and finishes the handler.
 */
package com.lorririo

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationHandlerTest {
    private fun tap(link: String) = Intent().setData(Uri.parse(link)).putExtra("_dId", "d1").putExtra("_mId", "m1")

    @Test
    fun tapWhileTheAppShowsReachesItAsANewIntentOnceItIsCovered() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val handler = shadowOf(Robolectric.buildActivity(NotificationHandlerActivity::class.java, tap("lorririo://show/7")).setup().get())
        assertNull(handler.nextStartedActivity)
        main.pause().stop()
        main.newIntent(handler.nextStartedActivity)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("nine_prefs", Context.MODE_PRIVATE)
        assertEquals(listOf("lorririo://show/7", "m1", "d1"), listOf("tray_deep_link_url", "_mId", "_dId").map { prefs.getString(it, null) })
    }

    @Test
    fun notificationTapWithNoHandlerInTheAppFinishes() {
        val activity = Robolectric.buildActivity(NotificationHandlerActivity::class.java, tap("elsewhere://show/7")).setup().get()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
