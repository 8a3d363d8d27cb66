/*
 * Tests the server-side ad insertion path for on-demand and live streams. In the on-demand test, a
 * local HttpServer serves the VMAP, SSAIComponent processes a Video on an attached player view,
 * and the outcome arrives as an "adDataReady" event. Because that event is posted back to the main
 * looper, awaitMain polls while idling the looper. Other tests pass VMAP XML straight to
 * SSAIVideoProcessor and read the result from a Capture callback. The remaining tests cover URL
 * query building and live detection. They also cover how a live Timeline follows duration-change
 * events and timed-metadata frames.
 */
package com.brightcove.ssai

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.util.Pair
import com.brightcove.iabparser.vmap.VMAP
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventType
import com.brightcove.player.model.DeliveryType
import com.brightcove.player.model.Video
import com.brightcove.player.view.BaseVideoView
import com.brightcove.ssai.data.model.SSAIWrapper
import com.brightcove.ssai.data.source.SSAICallback
import com.brightcove.ssai.timeline.Timeline
import com.brightcove.ssai.tracking.TrackingConfigListener
import com.sun.net.httpserver.HttpServer
import metadata.FrameKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.net.URI

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SsaiTest {
    /**
     * Fixture with a 10 s pre-roll and a 15 s mid-roll at content time 60 s. It also has a
     * stitched content URI, a content length of 120.5 s and one caption track.
     */
    private val vmapXml = """<?xml version="1.0" encoding="UTF-8"?>
<vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">
  <vmap:AdBreak timeOffset="start" breakType="linear" breakId="pre">
    <vmap:AdSource id="s1"><vmap:VASTAdData><VAST version="3.0"><Ad id="a1"><InLine><Creatives><Creative>
      <Linear><Duration>00:00:10.000</Duration></Linear></Creative></Creatives></InLine></Ad></VAST></vmap:VASTAdData></vmap:AdSource>
  </vmap:AdBreak>
  <vmap:AdBreak timeOffset="00:01:00" breakType="linear" breakId="mid">
    <vmap:AdSource id="s2"><vmap:VASTAdData><VAST version="3.0"><Ad id="a2"><InLine><Creatives><Creative>
      <Linear><Duration>00:00:15</Duration></Linear></Creative></Creatives></InLine></Ad></VAST></vmap:VASTAdData></vmap:AdSource>
  </vmap:AdBreak>
  <vmap:Extensions>
    <vmap:BrightcoveSSAI><vmap:contentURI>http://127.0.0.1/stitched_ssai1.m3u8</vmap:contentURI><vmap:contentLength>120.5</vmap:contentLength></vmap:BrightcoveSSAI>
    <vmap:TimedTextURL languageCode="en" type="text/vtt">http://127.0.0.1/en.vtt</vmap:TimedTextURL>
  </vmap:Extensions>
</vmap:VMAP>"""

    /**
     * Kept so stop() can shut the server down after each test.
     */
    private var server: HttpServer? = null
    /**
     * Records each request URI, so a test can check the VMAP was fetched exactly once with its
     * query intact.
     */
    private val requested = mutableListOf<String>()

    @After
    fun stop() {
        server?.stop(0)
    }

    private fun serveVmap(): String {
        // Port 0 lets the OS pick a free port; the returned URL reads the bound port back.
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/vmap") { exchange ->
            requested.add(exchange.requestURI.toString())
            val body = vmapXml.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            // Closing the response body completes the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}/vmap?cfg=1"
    }

    /**
     * Gives up after 5 s without failing; the caller's assertions then report the timeout. Each
     * pass sleeps 20 ms and idles the main looper, so callbacks posted from background threads get
     * to run.
     */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun attachedView(): BaseVideoView {
        // The view is set as the activity's content so that it is attached to a window.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = com.brightcove.player.view.BrightcoveExoPlayerVideoView(activity)
        activity.setContentView(view)
        return view
    }

    @Test
    fun vodVideoGetsStitchedSourceTimelineAndCaptionsFromItsVmap() {
        val vmapUrl = serveVmap()
        val view = attachedView()
        val video = Video.createVideo("http://127.0.0.1/original.m3u8", DeliveryType.HLS)
        // SSAIComponent fetches the VMAP from this "vmap" property on the first source.
        video.sourceCollections.values.first().sources.first().properties["vmap"] = vmapUrl
        var ready: Event? = null
        view.eventEmitter.on("adDataReady") { ready = it }

        SSAIComponent(view.context, view).processVideo(video)
        awaitMain { ready != null }

        val event = ready!!
        // startsWith lets further query parameters follow cfg=1.
        assertTrue(requested.single().startsWith("/vmap?cfg=1"))
        val source = video.sourceCollections.values.first().sources.first()
        // The source URL is replaced with the VMAP's stitched contentURI.
        assertEquals("http://127.0.0.1/stitched_ssai1.m3u8", source.url)
        // A contentLength of 120.5 s is stored as 120,500 ms.
        assertEquals(120500L, video.properties["durationLong"])
        assertEquals(1, (video.properties["captionSources"] as List<*>).size)
        assertTrue(event.properties["vmapResponse"] is VMAP)
        val timeline = event.properties["vmapTimeline"] as Timeline
        // Pre-roll 0..10 s, mid-roll at content 60 s is stream 70..85 s.
        assertEquals(2, timeline.adPods.size)
        // Stream 5 s falls inside the pre-roll, so it maps to content 0.
        assertEquals(0L, timeline.getContentPlayheadPosition(5_000))
        // Stream 60 s minus the 10 s pre-roll gives 50 s.
        assertEquals(50_000L, timeline.getContentPlayheadPosition(60_000))
        // Stream 80 s is inside the mid-roll (70 to 85 s), so it maps to the break's content
        // position of 60 s.
        assertEquals(60_000L, timeline.getContentPlayheadPosition(80_000))
        // Stream 95 s minus 25 s of ads gives 70 s.
        assertEquals(70_000L, timeline.getContentPlayheadPosition(95_000))
    }

    @Test
    fun targetingValuesComeBeforeTheNonceAndSourcesKeepTheCallersUrl() {
        val processor = SSAIVideoProcessor()
        processor.updateAdTargetingValues(linkedMapOf("seg" to "a b", "age" to "30"))
        processor.setNonce("n1")
        val uri = processor.appendNonceToVMAP(
            processor.appendAudienceSegmentTargetingValuesToVMAP(URI("http://127.0.0.1/v?x=1"))
        )
        // Targeting values follow the existing query in insertion order, with the space encoded as
        // %20. The nonce goes last, as givn.
        assertEquals("http://127.0.0.1/v?x=1&seg=a%20b&age=30&givn=n1", uri.toString())
        processor.setNonce(null)
        // With a null nonce the URI comes back unchanged.
        assertEquals("http://127.0.0.1/v", processor.appendNonceToVMAP(URI("http://127.0.0.1/v")).toString())
    }

    /**
     * Keeps whichever callback fired. The tests read it as soon as the XML-based requestAdData
     * returns.
     */
    private class Capture : SSAICallback<Pair<SSAIWrapper, Timeline>> {
        var result: Pair<SSAIWrapper, Timeline>? = null
        var error: Throwable? = null
        override fun onSuccess(result: Pair<SSAIWrapper, Timeline>) { this.result = result }
        override fun onError(error: Throwable) { this.error = error }
    }

    @Test
    fun xmlRequestStoresLicenceUrlAndRejectsPlayReadyAndUnlicensedCenc() {
        val ok = Capture()
        SSAIVideoProcessor().requestAdData(vmapXml, "https://127.0.0.1/widevine", ok)
        val video = ok.result!!.first.video
        // The licence URL is stored in the "defaultUrl" property, and the duration in "duration"
        // rather than the "durationLong" used on the component path.
        assertEquals("https://127.0.0.1/widevine", video.properties["defaultUrl"])
        assertEquals(120500L, video.properties["duration"])

        // Rejections go to the callback's onError.
        val playReady = Capture()
        // This licence URL is rejected through onError, and no result is delivered.
        SSAIVideoProcessor().requestAdData(vmapXml, "https://127.0.0.1/playready", playReady)
        assertNull(playReady.result)
        assertEquals("Unsupported DRM scheme: Playready", playReady.error!!.message)
        val cenc = Capture()
        // A "cenc" content path without a licence URL is rejected.
        SSAIVideoProcessor().requestAdData(vmapXml.replace("stitched_ssai1", "cenc/stitched"), null, cenc)
        assertNull(cenc.result)
        assertEquals("License URL was null, but the content URL requires a license.", cenc.error!!.message)
    }

    @Test
    fun escapedAmpersandsAreKeptAndUnknownElementsSkipped() {
        // The first replace checks that "&amp;" decodes to "&". The second puts an unknown element
        // before contentLength, which must still be read. The third adds an Extension with an
        // AdSourcePlaceholder.
        val xml = vmapXml.replace("stitched_ssai1.m3u8<", "stitched_ssai1.m3u8?a=1&amp;b=2<")
            .replace("<vmap:contentLength>", "<vmap:note>n</vmap:note><vmap:contentLength>")
            .replace("</vmap:Extensions>", "<vmap:Extension type=\"s\"><AdSourcePlaceholder>p&amp;q</AdSourcePlaceholder></vmap:Extension></vmap:Extensions>")
        val ok = Capture()
        SSAIVideoProcessor().requestAdData(xml, null, ok)
        val result = ok.result!!.first
        assertTrue(result.video.sourceCollections.values.first().sources.first().url.endsWith("?a=1&b=2"))
        assertEquals(120500L, result.video.properties["duration"])
        assertEquals("p&q", result.vmap.extensions.extensionList.single().adSourcePlaceholder.text)

        // A document cut inside the unknown element goes to onError instead of spinning.
        val cut = Capture()
        // A daemon thread with a 10 s limit makes a parser loop on truncated input fail this test
        // instead of hanging the run. The cut leaves the document ending inside the unknown note
        // element.
        val task = java.util.concurrent.FutureTask { SSAIVideoProcessor().requestAdData(xml.substringBefore("</vmap:note>"), null, cut) }
        Thread(task).apply { isDaemon = true }.start()
        task.get(10, java.util.concurrent.TimeUnit.SECONDS)
        assertNotNull(cut.error)
    }

    @Test
    fun sourceWithoutVmapAndVmapWithoutContentUriGoToOnError() {
        val noVmap = Capture()
        // A video whose source has no "vmap" property fails with NoSourceFoundException.
        SSAIVideoProcessor().requestAdData(
            Video.createVideo("http://127.0.0.1/a.m3u8"), com.brightcove.ssai.controller.SSAISourceSelector(), noVmap
        )
        assertTrue(noVmap.error is com.brightcove.player.controller.NoSourceFoundException)

        val noContent = Capture()
        // The error arrives asynchronously through SSAIProxy, so the test waits on the main looper
        // for it.
        SSAIProxy().requestSSAI(Video.createVideo("http://127.0.0.1/a.m3u8").also {
            it.sourceCollections.values.first().sources.first().properties["vmap"] = "http://127.0.0.1:1/none"
        }, com.brightcove.ssai.controller.SSAISourceSelector(), noContent)
        awaitMain { noContent.error != null }
        assertNotNull(noContent.error)
    }

    @Test
    fun liveDetectionNeedsZeroOrUnknownDurationAndAnSsaiHlsUrl() {
        // With no duration set and an "_ssai1.m3u8" URL, the video counts as live.
        val live = Video.createVideo("https://127.0.0.1/live/master_ssai1.m3u8?token=x")
        assertTrue(SSAILiveDetector.isLive(live))
        live.properties["durationLong"] = 60_000L
        // A non-zero duration makes the same URL count as on-demand.
        assertFalse(SSAILiveDetector.isLive(live))
        // One character must sit between "_ssai" and ".m3u8".
        assertFalse(SSAILiveDetector.isLive(Video.createVideo("https://127.0.0.1/x_ssai.m3u8")))
        // The URL must be HLS (.m3u8).
        assertFalse(SSAILiveDetector.isLive(Video.createVideo("https://127.0.0.1/x_ssai1.mp4")))
    }

    @Test
    fun liveStreamFollowsDurationChangesAndTimedMetadata() {
        val view = attachedView()
        var ready: Event? = null
        view.eventEmitter.on("adDataReady") { ready = it }
        var adStarted: Event? = null
        view.eventEmitter.on(EventType.AD_BREAK_STARTED) { adStarted = it }

        val component = SSAIComponent(view.context, view)
        component.processVideo(Video.createVideo("https://127.0.0.1/live/master_ssai1.m3u8"))
        // A live URL needs no VMAP fetch, so one idle of the main looper is enough to get
        // "adDataReady".
        shadowOf(Looper.getMainLooper()).idle()
        val timeline = ready!!.properties["vmapTimeline"] as Timeline

        view.eventEmitter.emit(EventType.VIDEO_DURATION_CHANGED,
            hashMapOf<String, Any>("duration" to -1, "minPosition" to 30_000, "windowDuration" to 60_000))
        assertEquals(30_000L, timeline.minPlayablePosition)
        assertEquals(90_000L, timeline.maxPlayablePosition)
        view.eventEmitter.emit(EventType.VIDEO_DURATION_CHANGED,
            hashMapOf<String, Any>("duration" to 120_000, "minPosition" to 30_000))
        assertEquals(0L, timeline.minPlayablePosition)
        assertEquals(120_000L, timeline.maxPlayablePosition)

        // The break starts at stream 40 s; the AD_BREAK_STARTED event reports that playhead.
        view.videoDisplay.onTextInformationFrame(40_000, FrameKeys.AD_BREAK_START, "20000")
        view.videoDisplay.onTextInformationFrame(50_000, FrameKeys.AD_BREAK_END, "")
        assertEquals(40_000L, (adStarted!!.properties["playheadPosition"] as Long))
        // The end frame at 50 s sets the pod's length to 50,000 − 40,000 = 10,000, not the 20,000
        // announced in the start frame.
        assertEquals(10_000L, timeline.adPods.single().duration)
        // Stream 55 s minus the 10 s pod gives content 45 s.
        assertEquals(45_000L, timeline.getContentPlayheadPosition(55_000))
        // A start frame with a non-numeric value adds no pod.
        view.videoDisplay.onTextInformationFrame(41_000, FrameKeys.AD_BREAK_START, "late")
        assertEquals(1, timeline.adPods.size)
    }

    @Test
    fun liveConfigFramesReachOnlyRegisteredListenersOnce() {
        val view = attachedView()
        // The orchestrator is built directly, with a Capture nobody reads.
        val orchestrator = com.brightcove.ssai.live.LiveVideoOrchestrator(
            view, Video.createVideo("https://127.0.0.1/live/master_ssai1.m3u8"), Capture()
        )
        val seen = mutableListOf<String>()
        val listener = TrackingConfigListener { seen.add(it) }
        assertTrue(orchestrator.addTrackingConfigListener(listener))
        // Adding the same listener again returns false, so it is registered once.
        assertFalse(orchestrator.addTrackingConfigListener(listener))
        view.videoDisplay.onTextInformationFrame(1, FrameKeys.TRACKING_CONFIG, "{\"a\":1}")
        assertTrue(orchestrator.removeTrackingConfigListener(listener))
        // This frame arrives after removal and is not delivered.
        view.videoDisplay.onTextInformationFrame(2, FrameKeys.TRACKING_CONFIG, "{\"a\":2}")
        assertEquals(listOf("{\"a\":1}"), seen)
    }
}
