/*
 * Boots the app's React Native host and main activity under Robolectric and creates the
 * VideoContainer view through its view manager, with props shaped as JS sends them. Tests then
 * drive it through the Controls and Tracking native modules, broadcasts, picture-in-picture
 * intents and player listener callbacks. Results are read from three places: the controller's
 * record of JS calls (index 2 is the event name, index 3 the payload map), the NPAW plugin's
 * recorded requests, and the engine's listener list. VideoContainer.videoController and
 * Tracking.trackers are static, so trackers are cleared after each test.
 */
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
import ad.session.AdBreak
import ad.session.SessionParser
import com.brightcove.player.model.DeliveryType
import com.brightcove.player.model.Video
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import java.util.concurrent.TimeUnit
import org.junit.After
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
    /**
     * The application must be MainApplication. Its React instance manager supplies the view
     * managers and the native module calls used throughout.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val manager = app.reactNativeHost.reactInstanceManager
    /**
     * JUnit makes a new instance per test, so each test gets its own activity and React context.
     */
    private val activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val context: ReactApplicationContext = manager.createReactContext()

    /** The React view of VideoContainer, attached, with a direct-stream source set as JS sets it. */
    @Suppress("UNCHECKED_CAST")
    private fun playerWithSource(npaw: Boolean = false, proxy: Boolean = false): BrightcoveVideoView {
        val manager = manager.viewManagers["VideoContainer"] as SimpleViewManager<BrightcoveVideoView>
        val view = manager.createView(ThemedReactContext(context, activity))
        // Attaches the view as the activity's content. The configuration test shows that attached
        // and detached players react differently.
        activity.setContentView(view)
        // Applies the props in one diff: the NPAW and proxy flags, the account id and policy key,
        // and a source with a reference id, a stream URL and a license URL.
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap().apply {
            putBoolean("isNpawEnabled", npaw)
            putBoolean("velnodexSDKEnabled", proxy)
            putString("accountId", "acc")
            putString("policyKey", "key")
            putMap("source", JavaOnlyMap().apply {
                putString("referenceId", "ref-1")
                putString("url", "https://cdn.example/stream.m3u8")
                putMap("licenses", JavaOnlyMap().apply { putString("license_url", "https://drm.example/lic") })
            })
        }))
        // Lets work posted to the main thread while the props were applied run before any
        // assertion.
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
    fun proxiedSourcePlaysThroughTheLocalProxyWithItsQueryParameters() {
        val url = playerWithSource(proxy = true).currentVideo!!.sourceCollections["HLS"]!!.sources.first().url
        assertTrue(url, url.matches(Regex("http://localhost:\\d+/https://cdn.example/stream.m3u8\\?yo.ac=true&yo.ah=true" +
            "&yo.me=true&yo.av=4&yo.br=false&yo.lp=false&yo.lpa=dur")))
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

    /**
     * Returns the types of all playerEvent calls to JS, in order.
     */
    private fun playerEventTypes() = VideoContainer.videoController!!.reactContext.jsCalls
        .filter { it[2] == "playerEvent" }.map { (it[3] as ReadableMap).getString("type") }

    @Test
    fun playerEventsOfTheSourceReachJsUnderTheirJsNames() {
        val view = playerWithSource()
        assertEquals(listOf("loaded", "play", "video_start", "ready_to_play"), playerEventTypes())
        assertEquals("https://drm.example/lic", view.currentVideo!!.properties["defaultUrl"])
    }

    @Test
    fun onlyThePauseRightAfterReadyToPlayIsHeldBackFromJs() {
        val view = playerWithSource()
        view.eventEmitter.emit("didPause")
        assertFalse("pause" in playerEventTypes())
        view.eventEmitter.emit("didPause")
        assertEquals("pause", playerEventTypes().last())
    }

    @Test
    fun adEnterWaitsForTheAdBreakStartThatFollowsIt() {
        val view = playerWithSource()
        view.eventEmitter.emit("willInterruptContent")
        view.eventEmitter.emit("startAdBreak")
        assertEquals(listOf("ad_sequence_enter", "ad_enter"), playerEventTypes().takeLast(2))
    }

    /**
     * Tracking.trackers is static, so a tracker added in one test would otherwise reach the next.
     */
    @After
    fun dropTrackers() = Tracking.trackers.clear()

    /** The listeners the stand-in player tells of its changes. */
    private fun playerListeners(): List<*> = VideoContainer.videoController!!.getExoPlayer()!!.let { player ->
        player.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(player) as List<*>
    }

    /** JS adds the NPAW tracker; its plugin is made on the UI thread. */
    private fun addNpaw(idle: Boolean = true): VideoTrackingPlugin {
        // Adds the tracker the way JS does, with an NPAW config that holds its account code.
        manager.callMethod("Tracking", "add", JavaOnlyMap().apply {
            putMap("NPAW", JavaOnlyMap().apply { putString("accountCode", "acc") })
        })
        // idle false leaves the plugin unmade, for tests that act before it exists.
        if (idle) ShadowLooper.idleMainLooper()
        return Tracking.trackers[RawValueEnum.NPAW]!!.handle as VideoTrackingPlugin
    }

    @Test
    fun attachedPlayerRestartsOnAConfigurationBroadcastAndForgetsItsSourceOnceDetached() {
        val view = playerWithSource()
        fun seekAndBroadcast() {
            view.seekTo(12_000)
            activity.sendBroadcast(Intent("onConfigurationChanged").setPackage(app.packageName))
            ShadowLooper.idleMainLooper()
        }
        // The engine's clock moves the position on while it plays.
        seekAndBroadcast()
        assertTrue(view.currentPosition < 12_000)
        activity.setContentView(android.view.View(activity))
        seekAndBroadcast()
        assertTrue(view.currentPosition >= 12_000)
        assertNull(view.videoController.accountId)
    }

    @Test
    fun npawPluginJoinsThePlayerOnceItIsReady() {
        val npaw = addNpaw()
        val view = playerWithSource(npaw = true)
        assertTrue(npaw.plugin.adapter is PlayerEventListener)
        assertEquals(listOf("/start", "/joinTime"), npaw.plugin.requests.map { it.first })
        assertTrue(npaw.plugin.adapter in playerListeners())
        manager.callMethod("Tracking", "stop", "NPAW")
        assertFalse(npaw.plugin.adapter in playerListeners())
        // The next ready_to_play puts the same adapter back on the player.
        view.eventEmitter.emit("readyToPlay")
        assertTrue(npaw.plugin.adapter in playerListeners())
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
    fun stopFromJsTakesThePositionTrackerOffThePlayer() {
        addNpaw() // stopping tells the NPAW plugin, so JS has added it
        playerWithSource(npaw = true)
        val controller = VideoContainer.videoController!!
        ResultDispatcher(controller, 1).dispatch(MultiAdapter(ServerSideAdSession(SessionProperties()).apply { state = 2 }))
        ShadowLooper.idleMainLooper()
        val tracker = controller.proxySession!!
        val listeners = playerListeners()
        assertTrue(tracker in listeners)
        manager.callMethod("Controls", "stop")
        ShadowLooper.idleMainLooper()
        assertNull(controller.proxySession)
        assertFalse(tracker in listeners)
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

    @Test
    fun npawTakesTheNuidAndTheSourceMetadataFromJs() {
        val npaw = addNpaw(idle = false)
        // The nuid comes before the plugin exists and is kept for it.
        manager.callMethod("Tracking", "update", "NPAW", JavaOnlyMap().apply { putString("nuid", "n-7") })
        // An event from JS before then is dropped.
        manager.callMethod("Tracking", "dispatch", "NPAW", JavaOnlyMap().apply { putString("type", "live_program_did_change") })
        // Idling here makes the plugin, after the nuid update and the dropped event.
        ShadowLooper.idleMainLooper()
        manager.callMethod("Tracking", "dispatch", "NPAW", JavaOnlyMap().apply {
            putString("type", "player_did_set_source")
            putMap("payload", JavaOnlyMap().apply {
                putString("tvShow", "Show"); putString("title", "Ep 1"); putBoolean("isLive", true); putBoolean("startOver", false)
            })
        })
        // The expected mapping is: the earlier nuid goes to outputFormat, tvShow to trackingId,
        // title to title, isLive unchanged, and startOver as the string false.
        val config = npaw.plugin.config!!
        assertEquals("n-7", config.outputFormat)
        assertEquals("Show" to "Ep 1", config.trackingId to config.title)
        assertTrue(config.isLive)
        assertEquals("false", config.startOver)
    }

    @Test
    fun npawPluginMarksTheViewPostRollOnceThePlayerEnds() {
        val npaw = addNpaw()
        playerWithSource(npaw = true)
        // Every engine listener is told the player ended. NPAW's last request is then /stop, and
        // its ad position reads post.
        playerListeners().forEach { (it as Player.Listener).onPlaybackStateChanged(Player.STATE_ENDED) }
        // The engine's end closes the NPAW view.
        assertEquals("/stop", npaw.plugin.requests.last().first)
        assertEquals("post", npaw.plugin.adPosition())
    }

    @Test
    fun pictureInPictureStopEndsTheNpawViewTellsJsAndReopensTheApp() {
        val npaw = addNpaw()
        val view = playerWithSource(npaw = true)
        PictureInPictureManager.instance.pipActionReceiver.onReceive(
            activity, Intent("PIP_INTENT_NAME").putExtra("PIP_ACTION_NAME", "STOP"))
        ShadowLooper.idleMainLooper()
        assertEquals("stop", playerEventTypes().last())
        assertEquals("/stop", npaw.plugin.requests.last().first)
        assertNull(view.currentVideo)
        val opened = org.robolectric.Shadows.shadowOf(MainActivity.instance).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun catalogVideoGoesToSsaiWithTheVmapParamsAndHoldsTheNextSource() {
        // The mock server answers the one VMAP request with a 404, and only the request itself is
        // checked.
        val server = MockWebServer().apply { enqueue(MockResponse().setResponseCode(404)); start() }
        val controller = playerWithSource().videoController
        val video = Video.createVideo("https://cdn.example/v.m3u8", DeliveryType.HLS)
        // Points the catalog video's vmap property at the server. The listener's extra parameters
        // b=2 are expected after a=1.
        video.sourceCollections.values.first().sources.first().properties["vmap"] = server.url("/vmap?a=1").toString()
        // As the catalog answers findVideoByID.
        SourceVideoListener(controller, "b=2").onVideo(video)
        // takeRequest returns null after 10 s without a request, which fails through the !!.
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS)!!.path!!.startsWith("/vmap?a=1&b=2"))
        // A source set within 15 s waits for the VMAP.
        controller.prepareSource()
        assertTrue(controller.pendingProcess)
        server.shutdown()
    }

    @Test
    fun selectedVideoBitrateAndTdrlFramesReachJs() {
        val view = playerWithSource()
        // The listener the player got on ready_to_play.
        val listener = view.videoController.weakEventHandler!!
        // The two-format group has the second track selected, so video_quality_update carries its
        // 800000 bitrate.
        listener.onTracksChanged(Tracks(listOf(Tracks.Group(
            arrayOf(Format("video/mp4", null, 1_500_000), Format(null, "video/avc", 800_000)), booleanArrayOf(false, true), true))))
        // Of the two ID3 frames only the TDRL value reaches JS, as beaconingPosition 42, and the
        // last two JS calls are exactly these two events.
        listener.onMetadata(Metadata(TextInformationFrame("TIT2", "x"), TextInformationFrame("TDRL", "42")))
        val events = VideoContainer.videoController!!.reactContext.jsCalls.takeLast(2).map { it[3] as ReadableMap }
        assertEquals(listOf("video_quality_update", "beaconing"), events.map { it.getString("type") })
        assertEquals(800_000, events[0].getMap("properties")!!.getInt("bitrate"))
        assertEquals("42", events[1].getMap("properties")!!.getString("beaconingPosition"))
    }

    @Test
    fun proxyAdBreakReachesJsAndTheNpawAdAdapter() {
        val npaw = addNpaw()
        playerWithSource(npaw = true)
        val session = ServerSideAdSession(SessionProperties()).apply { state = 2 }
        ResultDispatcher(VideoContainer.videoController!!, 1).dispatch(MultiAdapter(session))
        // Adds one parsed break at 10 s lasting 20 s, holding one ad of 20 s.
        session.breaks.add(SessionParser.parseSessionJson("""{"pods":[{"velnodexId":"p1","linear":{"breakId":"b1","ads":[
             {"id":"a1","velnodexId":"a1","linear":{"duration":"00:00:20.000"}}]}}],
          "breaks":[{"velnodexId":"br1","timeOffset":"00:00:10.000","duration":"00:00:20.000","pods":["p1"]}],
          "avails":[{"velnodexId":"av1","break":"br1","pod":"p1","timeOffset":"00:00:10.000","duration":"00:00:20.000","ads":["a1"]}]}""",
            session)!!.breaks.single() as AdBreak)
        // Counts the requests sent before the break, so the check sees only those the break
        // causes.
        val before = npaw.plugin.requests.size
        // Positions 10, 20 and 40 s give JS ad_enter, four ad_progress and ad_exit. They give NPAW
        // adBreakStart, adStart, adJoin, three adQuartile and adStop.
        for (position in listOf(10_000L, 20_000L, 40_000L)) session.updatePosition(position)
        assertEquals(listOf("ad_enter", "ad_progress", "ad_progress", "ad_progress", "ad_progress", "ad_exit"), playerEventTypes().takeLast(6))
        assertEquals(listOf("/adBreakStart", "/adStart", "/adJoin", "/adQuartile", "/adQuartile", "/adQuartile", "/adStop"),
            npaw.plugin.requests.drop(before).map { it.first }.filter { it.startsWith("/ad") })
    }
}
