package com.lorririo

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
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
    private val tap = Intent().setData(Uri.parse("lorririo://show/7")).putExtra("_dId", "d1").putExtra("_mId", "m1")

    @Test
    fun notificationTapOpensItsDeepLinkInTheApp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addIntentFilterForActivity(
            ComponentName(app, MainActivity::class.java),
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("lorririo") })
        val activity = Robolectric.buildActivity(NotificationHandlerActivity::class.java, tap).setup().get()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, app.packageName, "lorririo://show/7", "d1", "m1"),
            listOf(opened.action, opened.`package`, opened.getStringExtra("deepURL"), opened.getStringExtra("_dId"), opened.getStringExtra("_mId")))
    }

    @Test
    fun notificationTapWithNoHandlerInTheAppFinishes() {
        val activity = Robolectric.buildActivity(NotificationHandlerActivity::class.java, tap).setup().get()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
