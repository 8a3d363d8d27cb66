/*
 * Tests the analytics Plugin's view lifecycle. Adapter events become requests, recorded in
 * plugin.requests as a path and its parameters. Durations are measured on the main looper's clock,
 * and a ping is sent while the view is open.
 */
package app.analytics

import android.app.Application
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import playeradapter.BaseAdapter.Companion.fireFatalError
import playeradapter.BaseAdapter.Companion.fireJoinWithoutParams
import playeradapter.BaseAdapter.Companion.firePause
import playeradapter.BaseAdapter.Companion.fireResume
import playeradapter.BaseAdapter.Companion.fireStartWithoutParams
import playeradapter.BaseAdapter.Companion.fireStopWithoutParams
import playeradapter.PlayerAdapter
import playeradapter.PlayerAdapter.Companion.fireSeekEnd
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PluginTest {
    private val plugin = Plugin(RuntimeEnvironment.getApplication(), AnalyticsConfig())
    /**
     * The player reports a position of 12000 ms, which /pause sends as a playhead of 12.0 seconds.
     */
    private val content = object : PlayerAdapter(object : ExoPlayer {
        override fun getCurrentPosition() = 12_000L
    }) {}.also { plugin.setAdapter(it) }

    /**
     * In paused looper mode, posted work runs only when this idles the looper, so durations match
     * the simulated milliseconds exactly.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Returns the parameters of the newest request sent to path.
     */
    private fun request(path: String) = plugin.requests.last { it.first == path }.second

    @Test
    fun contentViewIsReportedWithPingsUntilItStops() {
        content.fireStartWithoutParams()
        advance(300)
        content.fireJoinWithoutParams()
        content.firePause()
        advance(1000)
        content.fireResume()
        advance(4000)
        content.fireStopWithoutParams()
        advance(6000)
        // Timeline: start at 0, join at 300, pause, resume at 1300, stop at 5300. One ping falls
        // in between with diffTime 5000, and none follows in the 6000 ms after stop.
        assertEquals(listOf("/start", "/joinTime", "/pause", "/resume", "/ping", "/stop"), plugin.requests.map { it.first })
        assertEquals("300", request("/joinTime")["joinDuration"])
        assertEquals("1000", request("/resume")["pauseDuration"])
        assertEquals("12.0", request("/pause")["playhead"])
        assertEquals("5000", request("/ping")["diffTime"])
    }

    @Test
    fun fatalErrorClosesTheViewAfterReportingIt() {
        content.fireFatalError("500", "Server error")
        // A fatal error with no open view opens one, reports the error, then closes it.
        assertEquals(listOf("/start", "/error", "/stop"), plugin.requests.map { it.first })
        assertEquals(null, request("/error")["errorLevel"])
        // The next start opens a new view.
        content.fireStartWithoutParams()
        assertEquals("/start", plugin.requests.last().first)
    }

    @Test
    fun seekEndIsReportedOnceJoinedWhileSeeking() {
        content.fireStartWithoutParams()
        content.fireJoinWithoutParams()
        // With no seek in progress, seek end sends nothing; once flags.enabled is set, the same
        // call sends /seek.
        content.fireSeekEnd() // no seek in progress
        content.flags.enabled = true
        content.fireSeekEnd()
        assertEquals(listOf("/start", "/joinTime", "/seek"), plugin.requests.map { it.first })
    }
}
