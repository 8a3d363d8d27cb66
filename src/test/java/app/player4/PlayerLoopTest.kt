package app.player4

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.lorririo.MainActivity
import com.lorririo.MainApplication
import com.lorririo.modules.PictureInPictureManager
import com.lorririo.modules.tracking.Tracking
import com.lorririo.modules.video.VideoContainer
import analytics.RawValueEnum
import app.player.tracking.PlayerEventListener
import app.player.tracking.VideoTrackingPlugin
import ad.session.ServerSideAdSession
import ad.session.SessionProperties
import app.interop.MultiAdapter
import dispatch.ResultDispatcher
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlayerLoopTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val manager = app.reactNativeHost.reactInstanceManager
    private val activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val context: ReactApplicationContext = manager.createReactContext()

    /** The React view of VideoContainer, attached, with a direct-stream source set as JS sets it. */
    @Suppress("UNCHECKED_CAST")
    private fun playerWithSource(npaw: Boolean = false): BrightcoveVideoView {
        val manager = manager.viewManagers["VideoContainer"] as SimpleViewManager<BrightcoveVideoView>
        val view = manager.createView(ThemedReactContext(context, activity))
        activity.setContentView(view)
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap().apply {
            putBoolean("isNpawEnabled", npaw)
            putString("accountId", "acc")
            putString("policyKey", "key")
            putMap("source", JavaOnlyMap().apply {
                putString("referenceId", "ref-1")
                putString("url", "https://cdn.example/stream.m3u8")
                putMap("licenses", JavaOnlyMap().apply { putString("license_url", "https://drm.example/lic") })
            })
        }))
        ShadowLooper.idleMainLooper()
        return view
    }

    @Test
    fun containerPlaysTheStreamOfItsSource() {
        val view = playerWithSource()
        val source = view.currentVideo!!.sourceCollections["HLS"]!!.sources.first()
        assertEquals("https://cdn.example/stream.m3u8", source.url)
        manager.callMethod("Controls", "play")
        assertTrue(view.isPlaying)
    }

    @Test
    fun closedCaptionsCommandTurnsEnglishCaptionsOn() {
        val view = playerWithSource()
        manager.callMethod("Controls", "closedCaptions")
        ShadowLooper.idleMainLooper()
        assertTrue(view.closedCaptioningController.isCaptioningEnabled)
        assertEquals("en", view.closedCaptioningController.locale)
    }

    @Test
    fun pictureInPicturePauseActionPausesThePlayer() {
        playerWithSource()
        PictureInPictureManager.instance.pipActionReceiver.onReceive(
            activity, Intent("PIP_INTENT_NAME").putExtra("PIP_ACTION_NAME", "PAUSE"))
        assertTrue(VideoContainer.videoController!!.paused)
    }

    private fun playerEventTypes() = VideoContainer.videoController!!.reactContext.jsCalls
        .filter { it[2] == "playerEvent" }.map { (it[3] as ReadableMap).getString("type") }

    @Test
    fun playerEventsOfTheSourceReachJsUnderTheirJsNames() {
        val view = playerWithSource()
        assertEquals(listOf("loaded", "play", "video_start", "ready_to_play"), playerEventTypes())
        assertEquals("https://drm.example/lic", view.currentVideo!!.properties["defaultUrl"])
    }

    @Test
    fun adEnterWaitsForTheAdBreakStartThatFollowsIt() {
        val view = playerWithSource()
        view.eventEmitter.emit("willInterruptContent")
        view.eventEmitter.emit("startAdBreak")
        assertEquals(listOf("ad_sequence_enter", "ad_enter"), playerEventTypes().takeLast(2))
    }

    @Test
    fun attachedPlayerRestartsOnAConfigurationBroadcast() {
        val view = playerWithSource()
        view.seekTo(12_000)
        activity.sendBroadcast(Intent("onConfigurationChanged").setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
        assertEquals(0, view.currentPosition)
    }

    @Test
    fun npawPluginJoinsThePlayerOnceItIsReady() {
        manager.callMethod("Tracking", "add", JavaOnlyMap().apply {
            putMap("NPAW", JavaOnlyMap().apply { putString("accountCode", "acc") })
        })
        ShadowLooper.idleMainLooper()
        val npaw = Tracking.trackers[RawValueEnum.NPAW]!!.handle as VideoTrackingPlugin
        playerWithSource(npaw = true)
        assertTrue(npaw.plugin.adapter is PlayerEventListener)
        assertEquals(listOf("/start", "/joinTime"), npaw.plugin.requests.map { it.first })
        manager.callMethod("Tracking", "remove", JavaOnlyArray().apply { pushString("NPAW") })
        assertNull(Tracking.trackers[RawValueEnum.NPAW])
    }

    @Test
    fun activeProxySessionFollowsThePlayersPlayAndPause() {
        playerWithSource()
        val session = ServerSideAdSession(SessionProperties()).apply { state = 2 }
        ResultDispatcher(VideoContainer.videoController!!, 1).dispatch(MultiAdapter(session))
        ShadowLooper.idleMainLooper()
        manager.callMethod("Controls", "pause")
        ShadowLooper.idleMainLooper()
        manager.callMethod("Controls", "play")
        ShadowLooper.idleMainLooper()
        assertTrue(session.started)
        // Pausing again also ends the position poll.
        manager.callMethod("Controls", "pause")
        ShadowLooper.idleMainLooper()
        assertFalse(session.started)
    }

    @Test
    fun pictureInPictureFastForwardAsksJsToSeek() {
        playerWithSource()
        PictureInPictureManager.instance.pipActionReceiver.onReceive(
            activity, Intent("PIP_INTENT_NAME").putExtra("PIP_ACTION_NAME", "FASTFORWARD"))
        val event = VideoContainer.videoController!!.reactContext.jsCalls.last()[3] as ReadableMap
        assertEquals("seek_begin_in_picture_in_picture_mode", event.getString("type"))
        assertEquals(10.0, event.getMap("properties")!!.getDouble("distance"), 0.0)
    }
}
