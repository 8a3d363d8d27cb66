/*
 * Tests two paths through the Tracking module. A JS error is recorded as a Crashlytics exception
 * built from its frames, and its context string becomes a log line. An OpenMeasurement session
 * runs over a BrightcoveVideoView set as the current video. It is fed progress, click and exit
 * events, then updated and stopped, and each step is checked through the URL last loaded into the
 * publisher's web view and through the module's state.
 */
package com.lorririo.modules.tracking

import analytics.RawValueEnum
import android.os.Looper
import app.cylalix.AdSessionModule
import app.cylalix.internal.VolumeSnapshot
import android.app.Activity
import app.player4.BrightcoveVideoView
import app.player4.VideoView
import com.facebook.react.uimanager.ThemedReactContext
import com.lorririo.modules.video.VideoContainer
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorririo.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackingModuleTest {
    private val manager = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager

    @Test
    fun jsErrorIsRecordedWithItsFrames() {
        val frames = JavaOnlyArray().apply {
            // Each frame becomes a stack trace element, with functionName and lineNumber filling
            // the method name and line. A frame missing them gets "Unknown Function" and -1, as
            // the second frame checks.
            pushMap(JavaOnlyMap().apply { putString("functionName", "render"); putString("fileName", "app.js"); putInt("lineNumber", 12) })
            pushMap(JavaOnlyMap().apply { putString("fileName", "index.js") })
        }
        manager.callMethod("Tracking", "recordCustomExceptionName", "TypeError", "x is undefined", frames, "on home")
        val crashlytics = FirebaseCrashlytics.getInstance()
        assertEquals("on home", crashlytics.logs.last())
        val error = crashlytics.exceptions.last()
        assertEquals("TypeError\nx is undefined", error.message)
        assertEquals("render", error.stackTrace[0].methodName)
        assertEquals(12, error.stackTrace[0].lineNumber)
        assertEquals("Unknown Function", error.stackTrace[1].methodName)
        assertEquals(-1, error.stackTrace[1].lineNumber)
    }

    @Test
    fun openMeasurementAdEventsReachTheOmSessionOncePerQuartile() {
        manager.callMethod("Tracking", "add", JavaOnlyMap().apply { putMap("OpenMeasurement", JavaOnlyMap().apply { putBoolean("isPreroll", true) }) })
        // The session JS starts measures the current video; the web view it gave its publisher shows what is sent.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoContainer.current = BrightcoveVideoView(VideoView(ThemedReactContext(null, activity)), activity)
        manager.callMethod("Tracking", "start", "OpenMeasurement")
        shadowOf(Looper.getMainLooper()).idle()
        // The tracker stored under RawValueEnum.om holds the AdSessionModule, whose session exists
        // once start has run and the main looper has been idled.
        val module = Tracking.trackers.getValue(RawValueEnum.om).handle as AdSessionModule
        val webView = module.adSession!!.publisher.webView!!
        // send puts progress, and duration unless it is null, into props, then idles the main
        // looper so the event reaches the web view.
        fun send(type: String, progress: Int, duration: Int? = 100) {
            manager.callMethod("Tracking", "dispatch", "OpenMeasurement", JavaOnlyMap().apply {
                putString("type", type)
                putMap("props", JavaOnlyMap().apply { duration?.let { putInt("duration", it) }; putInt("progress", progress) })
            })
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Progress 60 of a duration of 100 publishes midpoint.
        send("ad_progress", 60)
        assertEquals("javascript: if(window.omidBridge!==undefined){omidBridge.publishMediaEvent(\"midpoint\")}", shadowOf(webView).lastLoadedUrl)
        // An earlier quartile is not reported after a later one.
        send("ad_progress", 30)
        // The state stays at the 2 left by the midpoint report, and the last loaded URL is still
        // the midpoint one.
        assertEquals(2, module.state)
        assertEquals(true, shadowOf(webView).lastLoadedUrl.endsWith("(\"midpoint\")}"))
        // A click carries no duration.
        send("ad_click", 0, duration = null)
        assertEquals(true, shadowOf(webView).lastLoadedUrl.contains("adUserInteraction"))
        // Exit at full progress publishes complete and resets the state to 0.
        send("ad_exit", 100)
        assertEquals(true, shadowOf(webView).lastLoadedUrl.endsWith("(\"complete\")}"))
        assertEquals(0, module.state)
        // Later params replace the ones the session was added with.
        manager.callMethod("Tracking", "update", "OpenMeasurement", JavaOnlyMap().apply { putString("webUrl", "https://ads.example/page") })
        assertEquals(mapOf("webUrl" to "https://ads.example/page"), module.params)
        // Stopping ends the last running session and tears down the shared observers on the UI thread.
        manager.callMethod("Tracking", "stop", "OpenMeasurement")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, module.adSession!!.finished)
        assertEquals(0, VolumeSnapshot.instance.activeSessions.size)
        // Both the tracker map and the current video are reached through their classes, so they
        // are cleared before the test ends.
        Tracking.trackers.remove(RawValueEnum.om)
        VideoContainer.current = null
    }
}
