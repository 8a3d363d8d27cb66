/*
 * Checks the start-up effects of MainApplication and MainActivity, and the release logger planted
 * in Timber. The first test runs from the application singleton, the crash handler and the
 * preference defaults through the activity's React root view to the deep link handler, which holds
 * back an action while the activity is resumed. The second test checks which log levels reach
 * Crashlytics.
 */
package com.lorririo

import android.content.Context
import com.bugsnag.android.Bugsnag
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun applicationStartsAndMainActivityShowsTheIndexModule() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        assertSame(app, MainApplication.instance)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is app.support.CrashHandler)
        // The default of true makes this fail unless start-up has written false under
        // TCF_COMPLIANT.
        assertFalse(app.getSharedPreferences("DotmetricsPrefs", Context.MODE_PRIVATE).getBoolean("TCF_COMPLIANT", true))

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertSame(activity, MainActivity.instance)
        assertEquals("index", activity.reactRootView.jsModuleName)
        // No Play services here: the availability code is reported.
        assertEquals(1, Bugsnag.sentEvents.last().metadata["Chromecast"]!!["GooglePlayServiceAvailableCode"])
        assertTrue(app.reactNativeHost.hasInstance())
        // The activity's monitor is the deep link handler: while resumed, a deep link waits for the stop.
        var opened = 0
        // While the activity is resumed, performAction keeps the block and returns Unit without
        // running it. The stop runs the kept block once. After that, a call returns null.
        assertEquals(Unit, app.deepLinkHandler!!.performAction { opened++ })
        controller.pause().stop()
        assertEquals(1, opened)
        assertNull(app.deepLinkHandler!!.performAction { opened++ })
    }

    @Test
    fun releaseLoggerSendsWarningsButNotDebugLinesToCrashlytics() {
        RuntimeEnvironment.getApplication()
        val logs = FirebaseCrashlytics.getInstance().logs
        logs.clear()
        Timber.tag("Net").warn(null, "timeout %d", 3)
        Timber.tag("Net").info("dropped")
        // The expected line starts with 5, which is android.util.Log's WARN priority, followed by
        // the tag and the formatted message. The info line adds nothing.
        assertTrue(logs.isNotEmpty() && logs.all { it == "5/Net: timeout 3" })
    }
}
