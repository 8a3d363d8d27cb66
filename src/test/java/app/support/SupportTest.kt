/*
 * Runs the app's MainActivity and MainApplication under Robolectric to check several support
 * hooks: the React Native bundle-start hook that adds a cast fragment and clears the window
 * background, the Bugsnag callback that tags Chromecast errors, the toast shown when a Play
 * services update prompt is cancelled, the crash flag written before the earlier
 * uncaught-exception handler runs, and the "default" push channel, which is skipped while a stored
 * preference reads "FALSE". Every test that needs an activity builds a fresh one through
 * activity(), and native modules are looked up by name from the React instance manager.
 */
package app.support

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ViewGroup
import app.chromecast.ChromecastFragment
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Severity
import com.lorririo.MainActivity
import com.lorririo.MainApplication
import com.lorririo.modules.RNBundleManager
import android.app.NotificationManager
import android.content.Context
import com.lorririo.modules.PushNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SupportTest {
    /**
     * setup() moves the activity through create, start and resume, so its fragment manager and
     * content view exist before a test uses them.
     */
    private fun activity(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun bundleStartAddsCastControlsAndClearsTheBackground() {
        val activity = activity()
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val module = app.reactNativeHost.reactInstanceManager.modules["RNBundleManager"] as RNBundleManager
        module.onBundleStarted()
        // Main-thread work queued by onBundleStarted runs here, before the fragment list and views
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.single() is ChromecastFragment)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        assertEquals(2, content.childCount)
        // A ColorDrawable color of 0 means every ARGB channel is zero, a fully transparent
        // background.
        assertEquals(0, (activity.window.decorView.background as ColorDrawable).color)
    }

    @Test
    fun castErrorsCarryPlayServicesVersionsAsErrors() {
        val activity = activity()
        // The callback gets the activity and an availability code of 2, and the sent event carries
        // that code under the Chromecast tab, an APK version of 0 and ERROR severity.
        Bugsnag.notify(IllegalStateException("cast"), ChromecastErrorCallback(activity, 2))
        val event = Bugsnag.sentEvents.last()
        assertEquals(Severity.ERROR, event.severity)
        assertEquals(0, event.metadata["Chromecast"]!!["GooglePlayServiceApkVersion"])
        assertEquals(2, event.metadata["Chromecast"]!!["GooglePlayServiceAvailableCode"])
    }

    @Test
    fun cancellingTheUpdatePromptWarnsWithALongToast() {
        // A null dialog is accepted, and the toast is shown from the activity the listener holds.
        PlayServicesCancelListener(activity()).onCancel(null)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("If you continue without updating Google Play services"))
        // Duration 1 is Toast.LENGTH_LONG.
        assertEquals(1, ShadowToast.getLatestToast().duration)
    }

    @Test
    fun aCrashIsFlaggedBeforeThePreviousHandlerHearsOfIt() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val seen = mutableListOf<String?>()
        // The replacement handler records the stored "crashed" flag together with the message, so
        // the result shows whether the flag was written before this handler ran.
        app.defaultExceptionHandler = Thread.UncaughtExceptionHandler { _, e ->
            seen += app.getSharedPreferences("react-native", 0).getString("crashed", null) + " " + e.message
        }
        // Calling the installed default handler directly acts like an uncaught exception without
        // stopping the test thread.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        // "true boom" shows the flag was already set and the same exception was passed on.
        assertEquals(listOf("true boom"), seen)
    }

    @Test
    fun pushChannelIsMadeOnlyWhileAdobePushIsOn() {
        activity()
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        val module = app.reactNativeHost.reactInstanceManager.modules["PushNotification"] as PushNotification
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("enableAdobePushKey", "FALSE").commit()
        // The channel is deleted first, so one created at activity start cannot satisfy the null
        // check below.
        notifications.deleteNotificationChannel("default")
        module.initChannels(app)
        assertNull(notifications.getNotificationChannel("default"))
        // The key is removed rather than set to another value, which shows that a missing
        // preference lets the channel be created.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().remove("enableAdobePushKey").commit()
        module.initChannels(app)
        assertEquals("Marketing", notifications.getNotificationChannel("default").name)
    }
}
