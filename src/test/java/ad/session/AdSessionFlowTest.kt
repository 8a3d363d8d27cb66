/*
 * Drives the ad session code end to end without a network. JSON session, tracking-event, advert
 * and VMAP parsers feed breaks into a ServerSideAdSession. The tests then move its playhead, apply
 * break actions, feed poll replies and run init and deferred tasks. They check states, error
 * codes, timings and the problems posted to the session's threadPool. Helpers build breaks from a
 * fixed VAST payload and a fixed avail payload, and the parsers turn the clock strings in them
 * into milliseconds.
 */
package ad.session

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdSessionFlowTest {
    /**
     * JUnit builds a new test object for each test, so every test starts with an empty session.
     * Its threadPool therefore holds only the problems that test caused, which the single() checks
     * rely on.
     */
    private val session = ServerSideAdSession(SessionProperties())

    @Test
    fun errorSessionCarriesTheCodeInStatus3() {
        // The factory's error path is expected to give state 3 and to keep the code it was passed,
        // here -11.
        val failed = SessionFactory.createSession(-11, "proxy failed")
        assertEquals(3 to -11, failed.state to failed.errorCode)
    }

    @Test
    fun sessionJsonGivesBreaksWithPodEventsAndActions() {
        val json = """{"session":{"duration":"00:01:00.000"},
          "pods":[{"velnodexId":"p1","linear":{"breakId":"b1","trackingEvents":[
             {"event":"breakStart","url":"https://t.example/bs"},{"event":"start","url":"https://t.example/s"}]}}],
          "breaks":[{"velnodexId":"br1","timeOffset":"00:00:10.000","duration":"00:00:30.000","position":"midroll","pods":["p1"]}],
          "actions":[{"type":"removePod","velnodexId":"p1"},{"type":"truncateBreak","velnodexId":"br1"},{"type":"other"}]}"""
        // timeOffset 00:00:10.000 becomes startPosition 10000 and duration 00:00:30.000 becomes
        // 30000. The break takes podId b1 from pod p1's breakId. The session duration 00:01:00.000
        // lands as 60000 in streamInfo's breakType.
        val parsed = SessionParser.parseSessionJson(json, session)!!
        val adBreak = parsed.breaks.single() as AdBreak
        assertEquals(listOf("br1", 10_000L, 30_000, "b1"), listOf(adBreak.velnodexId, adBreak.startPosition, adBreak.duration, adBreak.podId))
        // Of the pod's two tracking events, only breakStart is kept in the break's reports; start
        // is dropped.
        assertEquals(setOf("breakStart"), adBreak.reports.keys)
        // Of the three actions, only removePod survives, as action type 1. truncateBreak and the
        // unknown type are expected to yield no action here.
        assertEquals(1, (parsed.actions.single() as BreakAction).actionType)
        assertEquals(60_000, (parsed.streamInfo as PodItem).breakType)
    }

    @Test
    fun brokenSessionJsonIsReportedAsError() {
        // Unparseable text returns null rather than throwing, and it posts exactly one
        // EmptyResponse.
        assertNull(SessionParser.parseSessionJson("{not json", session))
        assertTrue(session.threadPool.entries.single() is EmptyResponse)
    }

    @Test
    fun trackingEventsAreFilteredByFlagAndBadUrlsReported() {
        val events = JSONArray("""[{"event":"breakStart","url":"https://t.example/a"},
            {"event":"breakStart","url":"https://t.example/b"},{"event":"midpoint","url":"https://t.example/m"},
            {"event":"breakEnd","url":"not a url"}]""")
        // With flag 1, only breakStart entries are kept, and both of their URLs are gathered under
        // one key in input order. midpoint is dropped, and the malformed breakEnd URL posts one
        // EmptyResponse.
        val map = TrackingEvent.parseEvents(events, 1, session)
        assertEquals(setOf("breakStart"), map.keys)
        assertEquals(listOf("https://t.example/a", "https://t.example/b"), (map["breakStart"] as TrackingEvent).urls)
        assertTrue(session.threadPool.entries.single() is EmptyResponse)
    }

    @Test
    fun advertFromJsonSchedulesQuartilesAndProgress() {
        val ad = JSONObject("""{"id":"a1","velnodexId":"v1","impressions":["https://t.example/i"],
            "linear":{"duration":"00:00:10.000","trackingEvents":[
              {"event":"progress-25%","url":"https://t.example/p"},{"event":"progress-00:00:02.000","url":"https://t.example/q"}]}}""")
        // A start time of 5000 plus a duration of 10000 gives endTime 15000. Quartile offsets
        // count from the advert's own start: 25% of 10000 is 2500, half is 5000 and complete is
        // 10000. progress-25% also falls at 2500, so the test expects it one millisecond later, at
        // 2501.
        val advert = Advert.fromJson(ad, 5_000L, 1, session)!!
        assertEquals(10_000L, advert.linearCreative.duration)
        assertEquals("firstQuartile", advert.eventsByOffset[2500])
        assertEquals("progress-25%", advert.eventsByOffset[2501])
        assertEquals("midpoint", advert.eventsByOffset[5000])
        assertEquals("complete", advert.eventsByOffset[10_000])
        assertEquals(15_000L, advert.endTime)
    }

    @Test
    fun advertWithoutCreativeIsDiscardedAndReported() {
        // Without a linear creative, fromJson returns null. At least one problem is posted, and
        // every posted problem is an EmptyResponse.
        assertNull(Advert.fromJson(JSONObject("""{"id":"a2","velnodexId":"v2"}"""), 0L, 1, session))
        assertTrue(session.threadPool.entries.isNotEmpty() && session.threadPool.entries.all { it is EmptyResponse })
    }

    /**
     * Wraps one VAST inline ad in a VMAP break with id pre at offset 0 and returns the single
     * parsed break. A test can splice extra elements into InLine and VideoClicks.
     */
    private fun vastBreak(inLine: String = "", clicks: String = ""): AdBreak {
        val doc = """<vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">
          <vmap:AdBreak breakType="linear" breakId="pre" timeOffset="0"><vmap:AdSource><vmap:VASTAdData>
          <VAST version="3.0"><Ad id="ad1" sequence="1"><InLine><AdSystem>s</AdSystem><AdTitle>t</AdTitle>$inLine
            <Impression><![CDATA[https://t.example/imp]]></Impression>
            <Creatives><Creative id="c1"><Linear><Duration>00:00:20.000</Duration>
              <TrackingEvents><Tracking event="firstQuartile"><![CDATA[https://t.example/q1]]></Tracking></TrackingEvents>
              <VideoClicks><ClickThrough><![CDATA[https://ads.example/click]]></ClickThrough>$clicks</VideoClicks>
              <MediaFiles><MediaFile delivery="progressive" type="video/mp4" width="640" height="360"><![CDATA[https://ads.example/a.mp4]]></MediaFile></MediaFiles>
            </Linear></Creative></Creatives></InLine></Ad></VAST>
          </vmap:VASTAdData></vmap:AdSource></vmap:AdBreak></vmap:VMAP>""".toByteArray()
        return VmapParser.parseVmap(doc, session)!!.breaks.single() as AdBreak
    }

    @Test
    fun vastInsideVmapBecomesBreakWithAdvertAndEvents() {
        // timeOffset 0 gives position preroll. The 20 s duration becomes 20000 ms and puts
        // firstQuartile at 5000. mediaUrls is keyed by event name, so the Tracking URL sits under
        // firstQuartile.
        val adBreak = vastBreak()
        val advert = adBreak.adverts.single() as Advert
        assertEquals("pre" to "preroll", adBreak.velnodexId to adBreak.position)
        assertEquals(20_000L, advert.linearCreative.duration)
        assertEquals("firstQuartile", advert.eventsByOffset[5000])
        assertTrue(advert.linearCreative.mediaUrls.containsKey("firstQuartile"))
    }

    @Test
    fun emptyImpressionErrorAndClickTrackingAreDiscarded() {
        // An empty Impression, a bare Error and an empty ClickTracking add no URLs, so only the
        // CDATA impression is left.
        val advert = vastBreak("<Impression></Impression><Error/>", "<ClickTracking/>").adverts.single() as Advert
        assertEquals(listOf("https://t.example/imp"), advert.impressions.urls)
    }

    /**
     * Pod p1 holds advert a1, which lasts 20 s. Break br1 starts at 10 s and lasts 20 s, but avail
     * av1 for it lasts 25 s and adds one slate filler of 5000 ms.
     */
    private val availJson = """{"pods":[{"velnodexId":"p1","linear":{"breakId":"b1","ads":[
             {"id":"a1","velnodexId":"a1","linear":{"duration":"00:00:20.000"}}]}}],
          "breaks":[{"velnodexId":"br1","timeOffset":"00:00:10.000","duration":"00:00:20.000","pods":["p1"]}],
          "avails":[{"velnodexId":"av1","break":"br1","pod":"p1","timeOffset":"00:00:10.000","duration":"00:00:25.000",
             "ads":["a1"],"filler":{"slates":[{"velnodexId":"s1","duration":"5000","segments":1}]}}]}"""

    private fun availBreak() = SessionParser.parseSessionJson(availJson, session)!!.breaks.single() as AdBreak

    @Test
    fun availLaysPodAdvertsAndFillersBackToBack() {
        // a1 starts at the avail's 10000 and ends at 30000, where slate s1 starts, flagged as
        // filler. The break takes the avail's 25000 in place of its own 20000.
        val adBreak = availBreak()
        val adverts = adBreak.adverts.map { it as Advert }
        assertEquals(listOf("a1" to 10_000L, "s1" to 30_000L), adverts.map { it.velnodexId to it.startTime })
        assertEquals(listOf(false, true), adverts.map { it.isFiller })
        assertEquals(25_000, adBreak.duration)
    }

    @Test
    fun nonObjectEntriesInSessionArraysAreSkipped() {
        // Every array here, including the filler's creatives and slates, leads with a bare string.
        // The parse is expected to skip it and give the same break, slate timing and action as the
        // clean payload.
        val json = """{"pods":["x",{"velnodexId":"p1","linear":{"breakId":"b1","ads":[
             {"id":"a1","velnodexId":"a1","linear":{"duration":"00:00:20.000"}}]}}],
          "breaks":["x",{"velnodexId":"br1","timeOffset":"00:00:10.000","duration":"00:00:20.000","pods":["p1"]}],
          "avails":["x",{"velnodexId":"av1","break":"br1","pod":"p1","timeOffset":"00:00:10.000","duration":"00:00:25.000",
             "ads":["a1"],"filler":{"creatives":["x"],"slates":["x",{"velnodexId":"s1","duration":"5000","segments":1}]}}],
          "actions":["x",{"type":"removePod","velnodexId":"p1"}]}"""
        val parsed = SessionParser.parseSessionJson(json, session)!!
        val adBreak = parsed.breaks.single() as AdBreak
        assertEquals(listOf("a1" to 10_000L, "s1" to 30_000L), adBreak.adverts.map { (it as Advert).velnodexId to it.startTime })
        assertEquals(1, (parsed.actions.single() as BreakAction).actionType)
    }

    @Test
    fun playheadFiresEachQuartileOnce() {
        // Advert a1 spans 10000 to 30000, with quartile keys at 5000, 10000, 15000 and 20000 into
        // it. At 10000 it becomes current with all keys still present. At 20000, which is 10000 ms
        // in, keys 5000 and 10000 are removed. At 40000, past its end, it is no longer current and
        // every key is gone.
        val adBreak = availBreak()
        val advert = adBreak.adverts[0] as Advert
        session.breaks.add(adBreak)
        session.updatePosition(10_000)
        assertEquals(advert, session.currentAvail)
        assertEquals(setOf(5000, 10_000, 15_000, 20_000), advert.eventsByOffset.keys)
        session.updatePosition(20_000)
        assertEquals(setOf(15_000, 20_000), advert.eventsByOffset.keys)
        session.updatePosition(40_000)
        assertNull(session.currentAvail)
        assertTrue(advert.eventsByOffset.isEmpty())
    }

    @Test
    fun seekDeepIntoAdvertStartsItWithoutProgress() {
        // After player event 8, a jump to 22000 lands 12000 ms into a1. That makes a1 current but
        // not active, and its map is expected to keep six entries.
        val adBreak = availBreak()
        val advert = adBreak.adverts[0] as Advert
        session.breaks.add(adBreak)
        session.onPlayerEvent(8, 0)
        session.updatePosition(22_000)
        assertEquals(advert to false, session.currentAvail to advert.active)
        assertEquals(6, advert.eventsByOffset.size)
    }

    @Test
    fun playerEventWithoutAPollerLeavesTheSessionUnstarted() {
        // Player event 1 on a session with no poller is expected to leave the session unstarted
        // and without a primary timer.
        session.onPlayerEvent(1, 0)
        assertEquals(false to null, session.started to session.primaryTimer)
    }

    @Test
    fun truncateActionCutsTheBreakAndItsAdvert() {
        // Truncating break pre to 8000 ms cuts both the break and its advert's creative from 20000
        // to 8000. The map is then expected to hold keys 0, 1 and 5000.
        val adBreak = vastBreak()
        val advert = adBreak.adverts.single() as Advert
        session.breaks.add(adBreak)
        session.processActions(listOf(BreakAction(2, 8_000L, "pre")))
        assertEquals(8_000 to 8_000L, adBreak.duration to advert.linearCreative.duration)
        assertEquals(setOf(0, 1, 5000), advert.eventsByOffset.keys)
    }

    @Test
    fun proxyInitChecksTheManifestUrls() {
        // init runs a ProxyInitTask with HTTP 200 and a manifest whose pause URL and session type
        // vary. It collects the delegate that each success callback hands back.
        val results = ArrayList<AbstractSession>()
        fun init(pauseUrl: String?, type: Int) {
            val manifest = remote.ManifestResponse().apply {
                playbackUrl = "https://cdn.example/play.m3u8"; analyticsUrl = "https://ads.example/an"; this.pauseUrl = pauseUrl
            }
            ProxyInitTask(SessionProperties(), 200, manifest, "https://cdn.example/src", {}, { results.add(it.delegate as AbstractSession) }, type).run()
        }
        // The expected results, in order, are: no pause URL with type 0 gives state 4 and code
        // -11; a pause URL gives state 2 and a server-side session with a primary timer; type 1
        // gives state 2 and a ClientSideAdSession; a null manifest gives state 4 and code -20.
        init(null, 0)
        init("https://ads.example/pause", 0)
        init(null, 1)
        ProxyInitTask(SessionProperties(), 200, null, "https://cdn.example/src", {}, { results.add(it.delegate as AbstractSession) }, 0).run()
        assertEquals(listOf(4 to -11, 2 to 0, 2 to 0, 4 to -20), results.map { it.state to it.errorCode })
        assertTrue((results[1] as ServerSideAdSession).primaryTimer != null && results[2] is ClientSideAdSession)
    }

    @Test
    fun pollReplyMergesBreaksAndHttp400ExpiresTheSession() {
        // A 200 JSON poll reply merges break br1 into the session, stores the passed 5000 as
        // timeoutMs and keeps the raw body on manifestRequest. A later 400 reply moves the session
        // to state 5.
        val listener = MultiplexListener(session, 1)
        val json = mapOf("Content-Type" to listOf("application/json"))
        listener.onResponse(ad.http.HttpResult(200, json, availJson.toByteArray()), 5000)
        assertEquals(listOf("br1"), session.breaks.map { it.velnodexId })
        assertEquals(5000 to availJson, session.timeoutMs to String(session.manifestRequest!!.raw))
        listener.onResponse(ad.http.HttpResult(400, json, null), 5000)
        assertEquals(5, session.state)
    }

    @Test
    fun liveReplyAddsBreakAndWatchdogEndsStalledAdvert() {
        // A type 2 listener fills a ClientSideAdSession. The break and advert are then made
        // current by hand, with a 60000 ms watchdog timeout. A DeferredTask with false ends the
        // advert and clears its events and the current avail; one with true empties the break list
        // and the current break.
        val live = ClientSideAdSession(SessionProperties())
        val json = mapOf("Content-Type" to listOf("application/json"))
        MultiplexListener(live, 2).onResponse(ad.http.HttpResult(200, json, availJson.toByteArray()), 5000)
        val adBreak = live.breaks.single()
        val advert = adBreak.adverts[0] as Advert
        live.watchdogTimeoutMs = 60_000
        live.setCurrentBreak(adBreak)
        live.setCurrentAvail(advert)
        live.breakActive = true
        DeferredTask(live, false, 0).run()
        assertEquals(false to null, advert.active to live.currentAvail)
        assertTrue(advert.eventsByOffset.isEmpty())
        DeferredTask(live, true, 0).run()
        assertTrue(live.breaks.isEmpty() && live.getCurrentBreak() == null)
        // Stops any watchdog the session still has scheduled, so it does not run after the test.
        live.cancelWatchdog()
    }

    @Test
    fun proxyLoadResultClosesTheProxyAndInitialisesALiveSession() {
        // Port 0 lets the ServerSocket bind any free port. A 503 load result is expected to close
        // the proxy and hand back a ClientSideAdSession that carries 503 as its error code.
        val proxy = proxy.ProxyServer(java.net.ServerSocket(0), app.wrapper.ObjectHolder(null, 2), emptyMap<Any, Any>(), null, 1000)
        val result = java.util.concurrent.ArrayBlockingQueue<AbstractSession>(1)
        LoadCallback(SessionProperties(), proxy, SessionFactory("https://cdn.example/src", proxy, 2),
            { result.put(it.delegate as AbstractSession) }, proxy.holder, "https://cdn.example/src", {})
            .onResult(app.interop.MultiAdapter(503))
        // The test waits up to 5 s for the callback to reach the queue. If none arrives, poll
        // gives null and the check below fails.
        val session = result.poll(5, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(proxy.closed && session is ClientSideAdSession)
        assertEquals(503, session!!.errorCode)
    }
}
