/*
 * Drives PlayerEventListener, the ads adapter attached to an AdSession, with ExoPlayer callbacks.
 * It checks the requests the session records as pairs of path and parameters. A view starts on
 * buffering then ready. Later events such as pause, resume, quartile, end, errors and item changes
 * add requests in order. The fake player reports only its current media item index, taken from the
 * mutable index field.
 */
package app.player.tracking

import android.app.Application
import app.analytics.AdSession
import app.analytics.AnalyticsConfig
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.upstream.HttpDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackingTest {
    /**
     * Read by the fake player. Tests change it before a callback to simulate moving to another
     * item.
     */
    private var index = 0
    private val player = object : ExoPlayer {
        override fun getCurrentMediaItemIndex() = index
    }
    private val session = AdSession(RuntimeEnvironment.getApplication(), AnalyticsConfig())
    private val adapter = PlayerEventListener(player).also { session.setAdsAdapter(it) }

    /**
     * Only the paths, in the order the session recorded them.
     */
    private fun paths() = session.requests.map { it.first }

    /**
     * Buffering followed by ready starts a view, recording /adStart then /adJoin.
     */
    private fun started() {
        adapter.onPlaybackStateChanged(Player.STATE_BUFFERING)
        adapter.onPlaybackStateChanged(Player.STATE_READY)
    }

    @Test
    fun playerEventsBecomeAdRequests() {
        started()
        // The second argument is the change reason. false then true gives a pause and then a
        // resume.
        adapter.onPlayWhenReadyChanged(false, 1)
        adapter.onPlayWhenReadyChanged(true, 1)
        adapter.fireQuartile(1)
        adapter.onPlaybackStateChanged(Player.STATE_ENDED)
        assertEquals(listOf("/adStart", "/adJoin", "/adPause", "/adResume", "/adQuartile", "/adStop"), paths())
        // Index 4 is the quartile request, and its value is sent as the string "1".
        assertEquals("1", session.requests[4].second["quartile"])
        assertEquals("ExoPlayer2-2.19.1", adapter.getVersion())
    }

    @Test
    fun sourceErrorsSplitIntoFatalAndNonFatal() {
        started()
        val read = HttpDataSource.HttpDataSourceException("timeout", HttpDataSource.HttpDataSourceException.TYPE_READ)
        adapter.onPlayerError(ExoPlaybackException.createForSource(read))
        // A read timeout is reported as an error, but no stop follows, so the view keeps going.
        assertEquals("READ - Source error", session.requests.last().second["errorMsg"])
        assertEquals("/adError", paths().last())

        // A bad response code is fatal: the error carries the response message and the view stops.
        adapter.onPlayerError(ExoPlaybackException.createForSource(HttpDataSource.InvalidResponseCodeException(404, "Not Found")))
        assertEquals(listOf("/adError", "/adStop"), paths().takeLast(2))
        assertEquals("Response message: Not Found", session.requests[session.requests.size - 2].second["errorMetadata"])
        // errorType keeps the fully qualified class name of the last error's cause.
        assertEquals(HttpDataSource.InvalidResponseCodeException::class.java.name, adapter.errorType)

        // The previous error stopped the view, so a new one is started before the
        // behind-live-window error, which also ends in a stop.
        started()
        adapter.onPlayerError(ExoPlaybackException.createForSource(BehindLiveWindowException()))
        assertEquals("/adStop", paths().last())
    }

    @Test
    fun newItemStopsTheViewAndSeekOnlyStarts() {
        started()
        // The item index stays 0 while the position jumps, so only a new /adStart is added, with
        // no stop before it.
        adapter.onPositionDiscontinuity(Player.PositionInfo(0, 0), Player.PositionInfo(0, 5000), 1)
        assertEquals(listOf("/adStart", "/adJoin", "/adStart"), paths())
        index = 1
        // The fake player now reports index 1 and the new position is in item 1, so the current
        // view stops and a new one starts.
        adapter.onPositionDiscontinuity(Player.PositionInfo(0, 5000), Player.PositionInfo(1, 0), 0)
        assertEquals(listOf("/adStop", "/adStart"), paths().takeLast(2))
        assertEquals(1, adapter.mediaItemIndex)
    }

    @Test
    fun removingTheAdsAdapterStopsAndDetachesIt() {
        started()
        // With no VMAP set, the adapter reports the string "null", not a null reference.
        assertEquals("null", adapter.getVmap())
        session.removeAdsAdapter(true)
        assertEquals("/adStop", paths().last())
        assertNull(session.playerListener)
        started()
        // Once detached, the adapter no longer sends requests, so starting again records nothing
        // new.
        assertEquals("/adStop", paths().last())
    }
}
