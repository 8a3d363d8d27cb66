/*
 * Runs the whole React Native app under Robolectric against a MockWebServer. Each test shows the
 * VideoContainer view with a source and waits on the main looper for the player and its ad session
 * to act. It then checks the requests the server received and the events sent to JS. Proxied
 * sources start a ServerSideAdSession from the playlist's session data, and VMAP sources play
 * content of a set length. Trackers added through the Tracking module outlive a test, so they are
 * cleared after each one.
 */
package ad.session

import analytics.RawValueEnum
import app.player.tracking.VideoTrackingPlugin
import app.player4.BrightcoveVideoView
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.lorririo.MainActivity
import com.lorririo.MainApplication
import com.lorririo.modules.tracking.Tracking
import com.lorririo.modules.video.VideoContainer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ProxiedSessionTest {
    private val manager = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager
    private val server = MockWebServer()
    /**
     * The dispatcher runs on the server's threads, so the paths no route matches go into a
     * thread-safe list that the test thread reads.
     */
    private val paths = CopyOnWriteArrayList<String>()

    /**
     * Polls for up to 10 s, running pending main-looper work between 20 ms sleeps. It then asserts
     * once more, so a timeout fails the test.
     */
    private fun await(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertTrue(what())
    }

    /**
     * JS plays a proxied source whose playlist names the session's analytics and pause addresses;
     * the analytics address answers [reply]. The player's first request goes through the local proxy,
     * and the player plays on.
     */
    private fun playProxied(reply: MockResponse): ServerSideAdSession {
        // The playlist gives the analytics address as a relative URI and the pause address as a
        // rooted path. The test expects the pause address to be resolved to a full server URL.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path!!.substringBefore('?')) {
                "/live.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-SESSION-DATA:DATA-ID=\"analytics\",URI=\"an\"\n" +
                    "#EXT-X-SESSION-DATA:DATA-ID=\"pause\",URI=\"/pause\"\n")
                "/an" -> reply.clone()
                else -> MockResponse().also { paths.add(request.path!!) }
            }
        }
        // The session is created after the view starts, not during setup, so the test waits for it
        // to appear.
        val view = container(JavaOnlyMap().apply { putString("referenceId", "ref-1"); putString("url", server.url("/live.m3u8").toString()) })
        await { view.videoController.yoAdSession != null }
        return view.videoController.yoAdSession!!
    }

    /** JS adds the NPAW tracker that the player tells of its stops, and shows a player of [source] (proxied when it has a url). */
    @Suppress("UNCHECKED_CAST")
    private fun container(source: JavaOnlyMap): BrightcoveVideoView {
        // Calls the Tracking native module the way JS would, before the player view exists.
        manager.callMethod("Tracking", "add", JavaOnlyMap().apply { putMap("NPAW", JavaOnlyMap().apply { putString("accountCode", "acc") }) })
        // setup() takes the activity through its lifecycle to resumed, so the view is attached to
        // a live window.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val views = manager.viewManagers["VideoContainer"] as SimpleViewManager<BrightcoveVideoView>
        val view = views.createView(ThemedReactContext(manager.createReactContext(), activity))
        activity.setContentView(view)
        // Props arrive as a diff map, as after a React render: the SDK and NPAW flags, account,
        // policy key and the source map.
        views.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap().apply {
            putBoolean("velnodexSDKEnabled", true)
            putBoolean("isNpawEnabled", true)
            putString("accountId", "acc")
            putString("policyKey", "key")
            putMap("source", source)
        }))
        // Runs the main-thread work the props queued before the view is returned.
        ShadowLooper.idleMainLooper()
        return view
    }

    @After
    fun stop() {
        // Playback is stopped through the Controls module, and its main-thread work runs before
        // the server shuts down and the trackers are cleared for the next test.
        manager.callMethod("Controls", "stop")
        ShadowLooper.idleMainLooper()
        server.shutdown()
        Tracking.trackers.clear()
    }

    @Test
    fun proxiedSourceStartsASessionWhoseAdBreakReachesJs() {
        val session = playProxied(MockResponse().setHeader("Content-Type", "application/json").setBody(
            """{"pods":[{"velnodexId":"p1","linear":{"breakId":"b1","ads":[{"id":"a1","velnodexId":"a1","linear":{"duration":"00:00:20.000",
            "trackingEvents":[{"event":"midpoint","url":"${server.url("/midpoint")}"}]}}]}}],
            "breaks":[{"velnodexId":"br1","timeOffset":"00:00:00.000","duration":"00:00:20.000","pods":["p1"]}],
            "avails":[{"velnodexId":"av1","break":"br1","pod":"p1","timeOffset":"00:00:00.000","duration":"00:00:20.000","ads":["a1"]}]}"""))
        // The playlist's /pause address becomes the session's streamId as a full server URL.
        assertEquals(server.url("/pause").toString(), session.streamId)
        val jsCalls = VideoContainer.videoController!!.reactContext.jsCalls
        // The break and the avail start at 00:00:00.000, so playback enters the ad straight away
        // and an ad_enter player event reaches JS.
        await { jsCalls.any { it[2] == "playerEvent" && (it[3] as ReadableMap).getString("type") == "ad_enter" } }
        // The player's clock moves the playhead the session is polled with; halfway through the ad its beacon goes out.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        // No route matches /midpoint, so the beacon request lands in paths.
        await { "/midpoint" in paths }
    }

    @Test
    fun vmapSourcePlaysItsContentToTheEndAndJsHearsItsProgressAndFinish() {
        // The VMAP carries no ad breaks, only content at /content.m3u8 with a length of 2.5 s.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("""<vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">
              <vmap:Extensions><vmap:BrightcoveSSAI><vmap:contentURI>${server.url("/content.m3u8")}</vmap:contentURI>
              <vmap:contentLength>2.5</vmap:contentLength></vmap:BrightcoveSSAI></vmap:Extensions></vmap:VMAP>""")
        }
        val view = container(JavaOnlyMap().apply { putString("vmap", server.url("/vmap").toString()) })
        await { view.isPlaying }
        // The display's first load of the content is served before the server shuts down.
        await { server.requestCount == 2 }
        // Moves the looper clock 3 s, past the 2.5 s content length, so playback reaches its end.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val events = view.videoController.reactContext.jsCalls.filter { it[2] == "playerEvent" }.map { it[3] as ReadableMap }
        // Within 2.5 s the progress events report whole seconds 1 and 2. The last event is
        // didFinishPlayback, and the position stops at 2500 ms.
        assertEquals(listOf(1, 2), events.filter { it.getString("type") == "playback_duration_changed" }.map { it.getMap("properties")!!.getInt("progress") })
        assertEquals("didFinishPlayback", events.last().getString("type"))
        assertEquals(2_500, view.currentPosition)
        // The engine's end also closes the NPAW view.
        assertEquals("/stop", (Tracking.trackers[RawValueEnum.NPAW]!!.handle as VideoTrackingPlugin).plugin.requests.last().first)
    }

    @Test
    fun vmapBreakWithAClockTimeOffsetIsKept() {
        val session = playProxied(MockResponse().setBody("""<vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">
          <vmap:AdBreak breakType="linear" breakId="mid" timeOffset="00:02:00.000"><vmap:AdSource><vmap:VASTAdData>
          <VAST version="3.0"><Ad id="ad1" sequence="1"><InLine><AdSystem>s</AdSystem><AdTitle>t</AdTitle>
            <Impression><![CDATA[https://t.example/imp]]></Impression>
            <Creatives><Creative id="c1"><Linear><Duration>00:00:20.000</Duration>
              <VideoClicks><ClickThrough><![CDATA[https://ads.example/click]]></ClickThrough></VideoClicks>
              <MediaFiles><MediaFile delivery="progressive" type="video/mp4" width="640" height="360"><![CDATA[https://ads.example/a.mp4]]></MediaFile></MediaFiles>
            </Linear></Creative></Creatives></InLine></Ad></VAST>
          </vmap:VASTAdData></vmap:AdSource></vmap:AdBreak></vmap:VMAP>"""))
        // A mid-roll: queued until the playhead nears it.
        await { session.queuedBreaks.isNotEmpty() }
        // The clock offset 00:02:00.000 converts to a start of 120000 ms.
        assertEquals(120_000L, (session.queuedBreaks.single() as AdBreak).startPosition)
    }
}
