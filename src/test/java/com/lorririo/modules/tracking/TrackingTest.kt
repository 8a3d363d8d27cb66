/*
 * Runs the tracking providers inside a Robolectric app built from MainApplication and drives them
 * as JS would, either through the React instance manager's callMethod on the Tracking and
 * NielsenInterface modules or by calling Adobe directly. Results are read back from static state
 * of the Adobe and Nielsen SDK classes (Visitor identifiers, Analytics.tracked,
 * AudienceManager.signals, AppSdkInstanceSingleton.shared) and from MainApplication.processName.
 * Because that state outlives a test, tests reset it themselves: processName is cleared before an
 * Adobe is built, and Tracking.trackers is emptied after a tracker is added.
 */
package com.lorririo.modules.tracking

import android.app.Activity
import com.adobe.mobile.Analytics
import com.adobe.mobile.AudienceManager
import com.adobe.mobile.Visitor
import com.adobe.mobile.VisitorID.VisitorIDAuthenticationState
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.lorririo.MainApplication
import com.lorririo.modules.tracking.providers.adobe.Adobe
import com.lorririo.modules.tracking.providers.nielsen.AppSdkInstanceSingleton
import com.lorririo.modules.tracking.providers.nielsen.SdkBgFgDetectionUtility
import com.nielsen.app.sdk.AppLaunchMeasurementManager
import com.nielsen.app.sdk.AppSdk
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    /**
     * Records only the rejection code, or the throwable's string when no code is given, so a test
     * can compare error with the code the module rejects with; value keeps the last resolved
     * result.
     */
    private class TestPromise : Promise {
        var value: Any? = null
        var error: String? = null
        override fun resolve(value: Any?) { this.value = value }
        override fun reject(code: String?, message: String?) { error = code }
        override fun reject(code: String?, throwable: Throwable?) { error = code }
        override fun reject(code: String?, message: String?, throwable: Throwable?) { error = code }
        override fun reject(throwable: Throwable?) { error = throwable.toString() }
    }

    /**
     * The Robolectric application is a MainApplication here, and its React instance manager is the
     * entry point for every JS-style call below.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val manager = app.reactNativeHost.reactInstanceManager

    @Test
    fun adobeSyncsTheNuidAndTracksActions() {
        // Cleared first so the next assertion shows that building Adobe with a nuid stores that
        // nuid in processName.
        MainApplication.processName = null
        val adobe = Adobe(hashMapOf("nuid" to "n9"))
        assertEquals("n9", MainApplication.processName)
        // single() also checks that exactly one identifier was synced, and that identifier must be
        // marked authenticated.
        val synced = Visitor.getIdentifiers()!!.single()
        assertEquals("n9", synced.id)
        assertEquals(VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED, synced.authenticationState)

        val props = JavaOnlyMap().apply { putString("page", "home") }
        // An action with props and audienceSignal true reaches Analytics, keyed by the action, and
        // also AudienceManager, which receives the props map.
        adobe.dispatch(JavaOnlyMap().apply { putString("action", "tap"); putMap("props", props); putBoolean("audienceSignal", true) })
        assertEquals("tap", Analytics.tracked.last().key)
        assertEquals("home", AudienceManager.signals.last()["page"])
        // No props: nothing is tracked.
        adobe.dispatch(JavaOnlyMap().apply { putString("action", "bare") })
        assertEquals("tap", Analytics.tracked.last().key)
    }

    @Test
    fun adobeStopResyncsOnlyWhenLoggedOut() {
        MainApplication.processName = null
        val adobe = Adobe(hashMapOf("nuid" to "n1"))
        // While processName still holds the nuid set by the constructor, stop leaves the
        // identifier authenticated; only after processName is cleared does stop resync it with the
        // UNKNOWN state.
        adobe.stop()
        assertEquals(VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED, Visitor.getIdentifiers()!!.single().authenticationState)
        MainApplication.processName = null
        adobe.stop()
        assertEquals(VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_UNKNOWN, Visitor.getIdentifiers()!!.single().authenticationState)
    }

    @Test
    fun nielsenOptOutUrlComesFromTheStartedSdk() {
        f.s.i.l.a.e.a.a = null
        val none = TestPromise()
        // With the reference above cleared, the call rejects, and the recorded code equals the
        // module name.
        manager.callMethod("NielsenInterface", "getOptOutUrl", none)
        assertEquals("NielsenInterface", none.error)

        // Constructing AppSdk with an optouturl in its config is enough for the module to resolve
        // that same URL.
        AppSdk(app, JSONObject().put("optouturl", "https://optout.example/x"), null)
        val url = TestPromise()
        manager.callMethod("NielsenInterface", "getOptOutUrl", url)
        assertEquals("https://optout.example/x", url.value)
    }

    @Test
    fun nielsenSeesTheAppGoToBackgroundAndBack() {
        // Foreground is tracked across activities: with two started and one stopped it stays true,
        // and it turns false only when the last started activity stops.
        SdkBgFgDetectionUtility(app).handleSdkLifecycleEvents()
        val first = Robolectric.buildActivity(Activity::class.java).create().start()
        assertTrue(AppLaunchMeasurementManager.inForeground)
        val second = Robolectric.buildActivity(Activity::class.java).create().start()
        first.stop()
        assertTrue(AppLaunchMeasurementManager.inForeground)
        second.stop()
        assertFalse(AppLaunchMeasurementManager.inForeground)
    }

    @Test
    fun nielsenTakesPlayAndProgressFromJsUntilTheEnd() {
        // The Nielsen config map passed to add becomes the SDK's appInfo, which is checked below
        // through appid.
        manager.callMethod("Tracking", "add", JavaOnlyMap().apply { putMap("Nielsen", JavaOnlyMap().apply { putString("appid", "app-1") }) })
        manager.callMethod("Tracking", "start", "Nielsen")
        fun send(type: String, props: JavaOnlyMap?) = manager.callMethod("Tracking", "dispatch", "Nielsen",
            JavaOnlyMap().apply { putString("type", type); props?.let { putMap("props", it) } })
        send("play", JavaOnlyMap().apply { putString("channelName", "9") })
        send("progress", JavaOnlyMap().apply { putInt("progress", 30) })
        send("end", null)
        // Progress after the end is dropped until the next play.
        send("progress", JavaOnlyMap().apply { putInt("progress", 45) })
        val sdk = AppSdkInstanceSingleton.shared!!
        assertEquals("app-1", sdk.appInfo.getString("appid"))
        assertEquals("9", sdk.playing!!.getString("channelName"))
        // The progress sent as Int 30 is read back as the Long 30L, and the later 45 did not
        // replace it.
        assertEquals(30L, sdk.playhead)
        assertTrue(sdk.ended)
        // trackers is shared across tests, so it is emptied to keep this Nielsen tracker out of
        // later tests.
        Tracking.trackers.clear()
    }
}
