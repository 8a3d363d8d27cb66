/*
 * Drives BaseAdapter's fire* calls and AdAdapter through a recording EventListener2. The looper is
 * paused and SystemClock is advanced by hand, so timers read exact milliseconds. The tests check
 * which calls reach listeners in each state (started, joined, paused, buffering, stopped), and how
 * an AdSession drops short pauses and turns an error into a stop. They also check how ad breaks
 * set the content's visible flag, build request parameters and reset the session after a
 * post-roll.
 */
package playeradapter

import android.app.Application
import android.os.SystemClock
import app.analytics.AdSession
import app.analytics.AnalyticsConfig
import app.common.Stopwatch
import app.text.FlagsSubclass
import com.google.android.exoplayer2.ExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import playeradapter.BaseAdapter.Companion.fireBufferBegin
import playeradapter.BaseAdapter.Companion.fireBufferEnd
import playeradapter.BaseAdapter.Companion.fireJoinWithoutParams
import playeradapter.BaseAdapter.Companion.firePause
import playeradapter.BaseAdapter.Companion.fireResume
import playeradapter.BaseAdapter.Companion.fireStartWithoutParams
import playeradapter.BaseAdapter.Companion.fireStopWithoutParams
import playeradapter.BaseAdapter.Companion.reportErrorAndStop
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PlayeradapterTest {
    /**
     * A bare player object with none of its members overridden.
     */
    private val player = object : ExoPlayer {}
    private val events = mutableListOf<String>()
    /**
     * Keeps event names in arrival order. Stop and error entries also hold their params so tests
     * can check them.
     */
    private val recorder = object : EventListener2 {
        override fun onStart(params: HashMap<String, String>) { events += "start" }
        override fun onJoin(params: HashMap<String, String>) { events += "join" }
        override fun onStop(params: HashMap<String, String>) { events += "stop $params" }
        override fun onError(params: HashMap<String, String>) { events += "error $params" }
        override fun onPause(params: Map<String, String>) { events += "pause" }
        override fun onResume(params: Map<String, String>) { events += "resume" }
        override fun onBufferBegin() { events += "bufferBegin" }
        override fun onBufferEnd(params: Map<String, String>) { events += "bufferEnd" }
    }

    /**
     * Each call makes a fresh content adapter with the recorder attached and no session set.
     */
    private fun content() = object : BaseAdapter(player) {}.also { it.eventListeners += recorder }

    /**
     * Moves Robolectric's SystemClock forward by the given number of milliseconds.
     */
    private fun advance(ms: Long) = org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(ms))

    @Test
    fun adapterLifecycleReachesListenersOnlyInOrder() {
        val adapter = content()
        adapter.fireJoinWithoutParams() // not started
        adapter.firePause() // not joined
        adapter.fireStartWithoutParams()
        adapter.fireStartWithoutParams() // no session: goes through again
        adapter.fireJoinWithoutParams()
        adapter.fireJoinWithoutParams()
        adapter.fireBufferBegin()
        advance(200)
        adapter.fireBufferEnd()
        adapter.firePause()
        advance(300)
        adapter.fireResume()
        adapter.firePause()
        adapter.fireStopWithoutParams()
        adapter.fireStopWithoutParams() // already stopped
        // The expected order: the early join and pause are dropped, start goes through twice, and
        // the repeated join and the second stop are dropped. dropLast removes the single stop
        // entry, which is checked on its own because its params vary.
        assertEquals("start,start,join,bufferBegin,bufferEnd,pause,resume,pause", events.dropLast(1).joinToString(","))
        // The stop carries a pauseDuration, because the adapter was paused when it stopped.
        assertTrue(events.last().startsWith("stop {pauseDuration="))
        assertFalse(adapter.flags.started)
        // After the stop, the join stopwatch reads -1.
        assertEquals(-1L, (adapter.timers.joinTimer as Stopwatch).elapsed(false))
    }

    @Test
    fun shortPauseIsDroppedWithAutoDetectAndErrorStops() {
        val adapter = content()
        // With a session attached, whether a pause is kept depends on how long it lasted.
        adapter.session = AdSession(RuntimeEnvironment.getApplication(), AnalyticsConfig())
        adapter.fireStartWithoutParams()
        adapter.fireJoinWithoutParams()
        adapter.firePause()
        advance(30)
        adapter.fireResume()
        // The 30 ms pause is thrown away, so the pause timer reads -1.
        assertEquals(-1L, (adapter.timers.pauseTimer as Stopwatch).elapsed(false))
        adapter.firePause()
        advance(80)
        adapter.fireResume()
        // The 80 ms pause is kept, so the cut-off lies somewhere between 30 and 80 ms.
        assertEquals(80L, (adapter.timers.pauseTimer as Stopwatch).elapsed(false))
        // The error code is null, so the message also fills errorCode.
        adapter.reportErrorAndStop(null, "decoder failed")
        // Map print order is not fixed, so the params are sorted and then reversed. "errorCode"
        // sorts before "errorMsg", so after reversing errorMsg comes first.
        assertEquals("error {errorMsg=decoder failed, errorCode=decoder failed}", events[events.size - 2].let {
            "error " + it.removePrefix("error ").removeSurrounding("{", "}").split(", ").sorted().reversed().joinToString(", ", "{", "}") })
        // The error is followed by a stop.
        assertTrue(events.last().startsWith("stop"))
    }

    @Test
    fun adBreakPausesContentAndIsReportedOnce() {
        val session = AdSession(RuntimeEnvironment.getApplication(), AnalyticsConfig())
        val content = content()
        // During a break the content's visible flag is expected to be true, and false again once
        // the break stops.
        session.playerContext = content
        val ads = object : AdAdapter(player) {}
        session.setAdsAdapter(ads)
        // Setting the ads adapter gives it FlagsSubclass flags.
        assertTrue(ads.flags is FlagsSubclass)
        content.fireStartWithoutParams()
        content.fireJoinWithoutParams()

        AdAdapter.fireAdBreakStart(ads)
        // A second start while a break is active sends no second /adBreakStart request.
        AdAdapter.fireAdBreakStart(ads)
        assertTrue(content.flags.visible)
        assertTrue(session.isAdBreakActive)
        ads.fireStartWithoutParams()
        ads.fireAdBreakStop()
        // The repeated stop is also ignored, which leaves exactly four requests.
        ads.fireAdBreakStop()
        assertFalse(content.flags.visible)
        assertFalse(session.isAdBreakActive)
        // Each request is a path and params pair; only the paths are compared here.
        assertEquals(listOf("/adBreakStart", "/adStart", "/adStop", "/adBreakStop"), session.requests.map { it.first })
        val stop = session.requests.last().second
        // The content had already joined, so this first break is numbered 1 with position "mid".
        assertEquals("1", stop["breakNumber"])
        assertEquals("mid", stop["position"])
    }

    @Test
    fun postRollBreakResetsTheSession() {
        val session = AdSession(RuntimeEnvironment.getApplication(), AnalyticsConfig())
        val ads = object : AdAdapter(player) {}
        session.setAdsAdapter(ads)
        AdAdapter.fireAdBreakStart(ads)
        // No content has started, so the first break is "pre".
        assertEquals("pre", session.requests.last().second["position"])
        ads.fireAdBreakStop()
        // Marking the session ended makes the next break a post-roll.
        session.ended = true
        AdAdapter.fireAdBreakStart(ads)
        // Break numbers count up across breaks, so this one is 2.
        assertEquals("2", session.requests.last().second["breakNumber"])
        ads.fireAdBreakStop()
        assertEquals("post", session.requests.last().second["position"])
        // Once the post-roll stops, the session resets: breakNumber is cleared, ended goes back to
        // false and the tracker's ids start again at "1".
        assertNull(session.tracker.eventParams["breakNumber"])
        assertFalse(session.ended)
        assertEquals("1", session.tracker.nextId())
    }
}
