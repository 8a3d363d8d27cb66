/*
 * Tests three paths. The ad session's analytics sends tracking beacons with VAST macros filled in.
 * A session error reaches an AnalyticsObserver as a log line. BranchSessionManager clears stored
 * values when the key changes.
 */
package app.branch

import ad.session.ServerSideAdSession
import ad.session.SeekIndex
import ad.session.SessionProperties
import ad.session.TrackingEvent
import app.player4.AnalyticsObserver
import app.player4.VideoView
import com.facebook.react.uimanager.ThemedReactContext
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import reporting.CacheEditor
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BranchSessionManagerTest {
    private val server = MockWebServer()
    private val session = ServerSideAdSession(SessionProperties())

    @After
    fun stop() = server.shutdown()

    @Test
    fun trackingBeaconIsSentWithVastMacrosFilled() {
        server.start()
        val url = server.url("/beacon").toString() +
            "?cb=[CACHEBUSTING]&ph=%5BCONTENTPLAYHEAD%5D&ad=[ADPLAYHEAD]&asset=[ASSETURI]&k=[KEY]&x=[UNKNOWN]"
        session.analytics.fireBeacon(TrackingEvent("start", listOf(url)),
            SeekIndex(3_725_000L, 3_720_000L, "a b", mapOf("KEY" to "v")))
        // takeRequest waits up to ten seconds for the beacon and returns null if none arrives.
        val request = server.takeRequest(10, TimeUnit.SECONDS)
        assertNotNull(request)
        val sent = request!!.requestUrl!!
        assertTrue(sent.queryParameter("cb")!!.matches(Regex("\\d{8,9}")))
        assertEquals("01:02:05.000", sent.queryParameter("ph"))
        assertEquals("00:00:05.000", sent.queryParameter("ad"))
        assertEquals("a b", sent.queryParameter("asset"))
        // A macro found in the map takes its value, and one found nowhere is sent as -1.
        assertEquals("v" to "-1", sent.queryParameter("k") to sent.queryParameter("x"))
    }

    @Test
    fun sessionErrorReachesObserversAsCrashlyticsLog() {
        val observer = AnalyticsObserver(VideoView(ThemedReactContext(null, RuntimeEnvironment.getApplication())))
        @Suppress("UNCHECKED_CAST")
        (session.analytics.editor as CopyOnWriteArraySet<Any>).add(observer)
        // Event code 3 is expected to reach the observer as a PARSING_ERROR session error.
        session.analytics.dispatchEvent(3, session)
        assertEquals("YSAnalyticsObserver.onSessionError: PARSING_ERROR", CacheEditor.crashlytics()!!.logs.last())
    }

    @Test
    fun newBranchKeyWipesPrefsButKeepsLinkIds() {
        // Clearing the singleton makes getInstance build a fresh manager.
        BranchSessionManager.instance = null
        val prefs = BranchSessionManager.getInstance(RuntimeEnvironment.getApplication())
        prefs.saveString("bnc_branch_key", "key_old")
        prefs.setLinkClickId("click1")
        prefs.setSessionParams("{\"a\":1}")
        // Changing from key_old to key_new resets the session params to bnc_no_value but keeps the
        // link click id.
        prefs.setBranchKey("key_new")
        assertEquals("click1", prefs.getString2("bnc_link_click_id"))
        assertEquals("bnc_no_value", prefs.getString2("bnc_session_params"))
        assertEquals("key_new", prefs.getString2("bnc_branch_key"))
    }
}
