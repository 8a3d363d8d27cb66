/*
 * Drives the RTNBlazeSdk React Native module through the app's React instance manager under
 * Robolectric. It checks init and its guards, playback commands, prepare requests, push and link
 * handling, user settings and the events sent back to JS. The player tests start the SDK on a
 * local mock server and enqueue the served stories or videos. They build the started activity from
 * its recorded intent and move the main looper's clock so that pages, taps and swipes play out.
 * Each test begins uninitialised with no current activity and ends with shared state cleared and
 * the server shut.
 */
package com.ixsafen.rtnblazesdk

import app.dependencies.ActivityTracker
import app.dependencies.DependencyInitializer
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import com.ixsafen.blazesdk.features.stories.repos.StoriesRepositoryImpl
import com.ixsafen.blazesdk.networking.SdkOnMockServer
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import mediacache.RealMediaCache
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason
import com.ixsafen.rtnblazeima.RecordingPromise
import com.ixsafen.rtnblazesdk.utils.parsing.JsonUtils
import com.lorririo.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import android.os.Looper
import android.view.MotionEvent
import java.time.Duration
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.ixsafen.blazesdk.features.stories.players.ui.StoriesPlayerActivity
import com.ixsafen.blazesdk.features.videos.models.args.VideosPlayerActivityArgs
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity

@RunWith(RobolectricTestRunner::class)
class BlazeSdkModuleTest {
    /**
     * Read from the running application on each use, so every call goes to the app's own React
     * instance.
     */
    private val manager
        get() = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager

    /**
     * The SDK object outlives a test: each test starts from an SDK not yet initialized, with no
     * activity in front.
     */
    @Before
    fun uninitialise() {
        // Reflection resets the static initialized flag, because the SDK object is shared by every
        // test in the process.
        BlazeSDK::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        ActivityTracker.currentActivityRef = null
    }

    /**
     * The promise is passed as the last argument, after the method's own arguments. It is returned
     * so the test can read how the call settled.
     */
    private fun call(method: String, vararg args: Any?): RecordingPromise {
        val promise = RecordingPromise()
        manager.callMethod("RTNBlazeSdk", method, *args, promise)
        return promise
    }

    private fun map(vararg pairs: Pair<String, Any?>) = JavaOnlyMap().apply {
        // Puts each value with the bridge setter for its type. A value of any other type matches
        // no branch and is left out.
        pairs.forEach { (k, v) -> when (v) { is String -> putString(k, v); is Int -> putInt(k, v); is Boolean -> putBoolean(k, v); is ReadableMap -> putMap(k, v); is ReadableArray -> putArray(k, v); null -> putNull(k) } }
    }

    /**
     * The third item of a three-argument reject is the user-info map. Its details string is JSON
     * whose reason field names the SDK error, such as SDK_ALREADY_INITIALIZED.
     */
    private fun reason(p: RecordingPromise) =
        JsonUtils.getGson().fromJson((p.rejected!![2] as ReadableMap).getString("details"), Map::class.java)["reason"]

    @Test
    fun jsInitialisesTheSdk() {
        // isInitialized returns its answer directly instead of through a promise.
        assertEquals(false, manager.callMethod("RTNBlazeSdk", "isInitialized"))
        val init = call("init", map("apiKey" to "key-1", "externalUserId" to "u1", "cachingSize" to 50, "cachingLevel" to "HIGH", "appOverridesCTAHandling" to true))
        // The module resolves init with the result's text form, not with a boolean.
        assertEquals("Success(value=true)", init.resolved)
        assertEquals(true, manager.callMethod("RTNBlazeSdk", "isInitialized"))
        // The dependency set-up started with the process goes on once the SDK is initialized.
        runBlocking { withTimeout(5000) { DependencyInitializer.finished.join() } }
        // The map's values arrive on the SDK unchanged, for example cachingSize 50. The caching
        // level and CTA flag are not read back here.
        assertEquals(listOf("key-1", "u1", 50), listOf(BlazeSDK.apiKey, BlazeSDK.externalUserId, BlazeSDK.cachingSize))
        // A second init is rejected even though its map differs from the first.
        assertEquals("SDK_ALREADY_INITIALIZED", reason(call("init", map("apiKey" to "key-1", "cachingSize" to 1))))
    }

    @Test
    fun jsPlaysContentOnceInitialised() {
        // Before init, playback commands are rejected with APPLICATION_NOT_INITIALIZED.
        assertEquals("APPLICATION_NOT_INITIALIZED", reason(call("playMoment", map("momentId" to "m1"))))
        call("init", map("apiKey" to "k", "cachingSize" to 0))
        // playStory resolves with null, and the second item of presentedPlayer then names the
        // story played.
        assertNull(call("playStory", map("storyId" to "s1", "triggerSource" to "push_notification")).resolved)
        assertEquals("s1", BlazeSDK.presentedPlayer!!.second)
        // A missing id or an unreadable data source is rejected with the module's own code and a
        // plain message, not with a reason map.
        assertEquals(listOf("BLAZE_REACT_NATIVE_ERROR", "no video id"), call("playVideo", map()).rejected)
        assertEquals(listOf("BLAZE_REACT_NATIVE_ERROR", "Error parsing data source for prepareStories"), call("prepareStories", map()).rejected)
        // dismissPlayer resolves true and clears presentedPlayer.
        assertEquals(true, call("dismissPlayer").resolved)
        assertNull(BlazeSDK.presentedPlayer)
    }

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server, which
     * noNetwork shuts down.
     */
    private val server = MockWebServer()

    @After
    fun noNetwork() = SdkOnMockServer.stop(server)

    /** The reason of a rejection that comes from the SDK's IO scope. */
    private fun awaitReason(p: RecordingPromise): Any? {
        // Polls up to 250 times at 20 ms, about five seconds, because the rejection is settled on
        // another thread. Null means no rejection came in that time.
        repeat(250) { if (p.rejected != null) return reason(p); Thread.sleep(20) }
        return null
    }

    @Test
    fun jsPlayVideoOpensTheVideosPlayerOnTheVideoAndDismissClosesIt() {
        call("init", map("apiKey" to "k", "cachingSize" to 0))
        call("playVideo", map("videoId" to "v5"))
        // playVideo starts the videos player activity. Robolectric records the intent instead of
        // launching it, so the test reads it here.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VideosPlayerActivity::class.java.name, intent.component!!.className)
        val args = intent.getParcelableExtra<VideosPlayerActivityArgs>("videosPlayerActivityArgs")!!
        // A single video is opened with its id as both entry id and video id, and is marked as a
        // single video.
        assertEquals(listOf("v5", "v5", true), listOf(args.entryId, args.videoId, args.isSingleVideo))
        // The single video, not cached, is fetched by its id.
        SdkOnMockServer.start(server)
        server.enqueue(MockResponse().setBody("""{"result":[{"id":"v5"}]}"""))
        val player = Robolectric.buildActivity(VideosPlayerActivity::class.java, intent).setup().get()
        val viewModel = player.playerView!!.viewModel
        // Waits up to about five seconds for the view model to load the fetched video.
        repeat(250) { if (viewModel.videos.isEmpty()) Thread.sleep(20) }
        assertEquals(listOf("v5"), viewModel.videos.map { it.id })
        call("dismissPlayer")
        // dismissPlayer finishes the open player activity.
        assertTrue(player.isFinishing)
    }

    /**
     * Builds an ids data source map, the shape that prepareStories, playStories, prepareVideos and
     * playVideos take in these tests.
     */
    private fun ids(vararg ids: String) = map("dataSource" to map("ids" to JavaOnlyArray().apply { ids.forEach { pushString(it) } }))

    /**
     * Advances the main looper's clock by the given seconds, running everything that falls due.
     * With zero it only runs what is due now.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms between checks. It returns
     * without failing if the check never holds, so the assertions after it report that case.
     */
    private fun waitFor(check: () -> Boolean) = repeat(250) { if (!check()) { idle(); Thread.sleep(20) } }

    /** The player events JS heard: source, event type and params. */
    private fun playerEvents() = manager.createReactContext().jsCalls.filter { it[1] == "Blaze.onPlayerEventTriggered" }
        .map { (it[2] as ReadableMap).run { "${getString("sourceId")} ${getString("eventType")} ${getString("params")}" } }

    @Test
    fun jsPlayStoriesOpensThePlayerOnThePreparedStoriesAndPlaysThem() {
        // init is passed as start's init, so the SDK comes up against the mock server with key-1
        // through the module.
        SdkOnMockServer.start(server) { call("init", map("apiKey" to "key-1", "cachingSize" to 0)) }
        // Durations are in seconds: s1 has pages of 3, 2 and 2 s, and s2 has pages of 2 and 1 s.
        server.enqueue(MockResponse().setBody("""{"result":[{"id":"s1","pages":[{"id":"p1","duration":3},{"id":"p2","duration":2},{"id":"p3","duration":2}]},{"id":"s2","pages":[{"id":"q1","duration":2},{"id":"q2","duration":1}]}]}"""))
        call("prepareStories", ids("s1", "s2"))
        // The comma between the ids is sent as %2C, and no order type is sent for stories.
        assertEquals("/Stories/ids?Ids=s1%2Cs2&apiKey=key-1&clientPlatform=Android", SdkOnMockServer.takeRequest(server).path)
        // The prepared result is stored under the ids joined by a comma, so playStories below can
        // use it without a second fetch.
        waitFor { StoriesRepositoryImpl.entryResults["s1,s2"] != null }
        call("playStories", ids("s1", "s2").apply { putBoolean("orderByReadStatus", true) })
        val screen = openedStoriesPlayer()
        val fragment = screen.playerFragment!!
        // The fragment's view is placed as the first child of the activity's player container.
        assertSame(fragment.binding.root, screen.binding.playerContainer.getChildAt(0))
        waitFor { fragment.isPagerReady() }
        assertEquals(listOf("s1", "s2"), fragment.viewModel.groups.map { it.id })
        // Only the prepare reached the server, so playStories used the prepared stories.
        // requestCount leaves out the SDK's own calls.
        assertEquals(1, SdkOnMockServer.requestCount(server))
        // The source's refreshes keep the read-status order playStories asked for.
        assertTrue(StoriesRepositoryImpl.entryStoriesInfo.getValue("s1,s2").shouldOrderContentByReadStatus)
        // Each page plays in turn; the page shown shows it, fills its segment and holds the player's view.
        val pager = fragment.binding.blazeStoriesViewPager
        // The pager's first child is its RecyclerView, and the holder at the current item is the
        // page on screen.
        fun holder() = (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(pager.currentItem) as app.stories.player.StoryPlayerViewHolder
        fun shown(): List<Any?> {
            val holder = holder()
            // Lists the view model's current page, the holder's page, each segment's progress out
            // of 1000, and whether the page's container holds the player's view.
            return listOf(fragment.viewModel.currentPlayable()?.id, holder.currentStory?.id, holder.binding.blazeStoryProgressBar.segments.map { it.binding.progressIndicator.progress },
                holder.binding.blazeStoryPlayerContainer.getChildAt(0) === fragment.playerRendererBridge.playerView)
        }
        idle(2)
        assertEquals(2000L to 3000L, fragment.viewModel.playbackFlow.value)
        // After 2 s of p1's 3 s, its segment reads 2000 / 3000 × 1000, or 666 after truncation.
        assertEquals(listOf("p1", "p1", listOf(666, 0, 0), true), shown())
        idle(2)
        // p1 ended at 3 s and its segment is full, and p2 has played 0.9 s of its 2 s, which reads
        // 450.
        assertEquals(listOf("p2", "p2", listOf(1000, 450, 0), true), shown())
        idle(2)
        // p2 ended at 5 s, and p3 has played 0.8 s of its 2 s, which reads 400.
        assertEquals(listOf("p3", "p3", listOf(1000, 1000, 400), true), shown())
        // At its story's end the pager moves on and the next story plays from its first page; JS hears each story start.
        idle(2)
        // s1 ended at 7 s, so the pager moved to s2, and q1 has played 0.7 s of its 2 s, which
        // reads 350.
        assertEquals(listOf("q1", "q1", listOf(350, 0), true), shown())
        assertEquals(listOf("s1,s2 onStoryStart {\"storyId\":\"s1\"}", "s1,s2 onStoryStart {\"storyId\":\"s2\"}"), playerEvents())
        // A swipe plays the story swiped to.
        pager.setCurrentItem(0, true)
        idle(1)
        // Swiped back, s1 starts again from p1, and 300 is 0.9 s of p1's 3 s.
        assertEquals(listOf("p1", "p1", listOf(300, 0, 0), true), shown())
        pager.setCurrentItem(1, true)
        idle(1)
        // s2 also restarts from q1, and 450 is 0.9 s of its 2 s.
        assertEquals(listOf("q1", "q1", listOf(450, 0), true), shown())
        // A tap on the page's right goes to the next page, one on its left back; the other segments follow.
        fun tap(share: Float) = holder().binding.blazeStoryPrevNextArea.let { area ->
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { area.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, area.width * share, 1f, 0)) }
        }
        tap(0.9f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // The tap ended q1, whose segment is full, and q2 has played 0.3 s of its 1 s, which reads
        // 300.
        assertEquals(listOf("q2", "q2", listOf(1000, 300), true), shown())
        tap(0.1f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // Going back restarts q1, 150 being 0.3 s of its 2 s, and q2's segment empties again.
        assertEquals(listOf("q1", "q1", listOf(150, 0), true), shown())
        // The page shown draws its player's view over its preview.
        holder().binding.run { assertTrue(root.indexOfChild(blazeStoryPlayerContainer) > root.indexOfChild(blazePreviewImage)) }
        idle(2)
        // q1 has ended and play moved on to q2 within the same story, so the activity is still
        // open.
        assertEquals(listOf("q2", "q2", listOf(1000, 200), true), shown())
        assertFalse(screen.isFinishing)
        // After the last story's last page the player closes.
        idle(1)
        // q2 is the last page of the last story, so its end finishes the activity.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun jsPlayStoriesShowsAServedPageInteractionWhoseCallsReachThePlayerAndALiveStorysChip() {
        SdkOnMockServer.start(server) { call("init", map("apiKey" to "key-1", "cachingSize" to 0)) }
        // The interaction page is served by the mock server itself, so its address points at the
        // same server.
        val html = server.url("/interactions/i1.html").toString()
        // p1 places its interaction by offsets and sizes, while q1 and q2 use served bounds. s2 is
        // served as live.
        server.enqueue(MockResponse().setBody("""{"result":[{"id":"s1","pages":[{"id":"p1","duration":30,"interaction":{"id":"i1","type":"poll","htmlUrl":"$html",
            "initData":"{\"q\":\"Yes?\"}","topOffset":10,"startOffset":5,"relativeHeight":40,"relativeWidth":90}},{"id":"p2","duration":30}]},
            {"id":"s2","isLive":true,"pages":[{"id":"q1","duration":30,"interaction":{"id":"i2","htmlUrl":"$html","bounds":{"position":{"xPosition":"CENTER_X","yPosition":"BOTTOM_TO_BOTTOM"},
            "size":{"widthRatio":0.8,"heightRatio":0.25}}}},{"id":"q2","duration":30,"interaction":{"id":"i3","htmlUrl":"$html","bounds":{"position":{"xPosition":"START_TO_START",
            "yPosition":"TOP_TO_TOP"},"size":{"widthRatio":0.5,"heightRatio":0.3}}}}]}]}"""))
        call("playStories", ids("s1", "s2"))
        val fragment = openedStoriesPlayer().playerFragment!!
        waitFor { fragment.isPagerReady() }
        idle(1)
        val pager = fragment.binding.blazeStoriesViewPager
        fun holder() = (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(pager.currentItem) as app.stories.player.StoryPlayerViewHolder
        // Lists the page, the interaction view's visibility, the live chip's visibility and the
        // chip's text.
        fun shown() = holder().run { listOf(currentStory?.id, interactionView.visibility, binding.blazeStoryLiveChip.visibility, binding.blazeStoryLiveChip.text.toString()) }
        fun tap(share: Float) = holder().binding.blazeStoryPrevNextArea.let { area ->
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { area.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, area.width * share, 1f, 0)) }
            // Each tap is followed by 400 ms of clock, so the page change has run before the next
            // check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        }
        // p1's interaction view loads the served page, hidden until the page says it is viewed; once loaded the page is handed p1's interaction.
        val view = holder().interactionView
        // The interaction view starts INVISIBLE, and s1 is not live, so its chip is GONE and
        // empty.
        assertEquals(listOf("p1", android.view.View.INVISIBLE, android.view.View.GONE, ""), shown())
        assertEquals(listOf(html, null), listOf(shadowOf(view).lastLoadedUrl, shadowOf(view).lastEvaluatedJavascript))
        // The shadow web view does not load pages, so calling onPageFinished by hand stands for
        // the load finishing.
        shadowOf(view).webViewClient.onPageFinished(view, html)
        // The interaction is handed its id, its raw initData string, empty design overrides and a
        // null user answer, since none has been given yet.
        assertEquals("""javascript:initInteraction({"id":"i1","initData":"{\"q\":\"Yes?\"}","designOverrides":"","userAnswer":null})""", shadowOf(view).lastEvaluatedJavascript)
        // The page's calls through its bridge, as its JS makes them, reach the player: viewed shows the view and JS hears it.
        fun js(method: String, vararg args: String) = shadowOf(view).getJavascriptInterface("BlazeInteraction").let { bridge ->
            bridge.javaClass.methods.single { it.name == method && it.isAnnotationPresent(android.webkit.JavascriptInterface::class.java) }.apply { isAccessible = true }.invoke(bridge, *args)
            idle()
        }
        js("viewed")
        assertEquals(listOf("p1", android.view.View.VISIBLE, android.view.View.GONE, ""), shown())
        // Viewing the interaction is reported to JS as one analytics event naming its story, page
        // and interaction.
        assertEquals(listOf("""{"eventName":"interaction_view","properties":{"story_id":"s1","page_id":"p1","interaction_id":"i1","category":"interaction"}}"""),
            manager.createReactContext().jsCalls.filter { it[1] == "Blaze.onEventTriggered" }.map { (it[2] as ReadableMap).getString("eventData") })
        js("response", "yes")
        // The answer is stored under the interaction's id once the bridge call reaches the view
        // model.
        waitFor { fragment.viewModel.interactionAnswers["i1"] != null }
        assertEquals("yes", fragment.viewModel.interactionAnswers["i1"])
        fun position() = fragment.viewModel.playbackFlow.value.first
        js("pause")
        idle(1)
        val paused = position()
        idle(1)
        // While paused, the position after one more second equals the one read before it, and p1
        // is still the page.
        assertEquals(listOf("p1", paused), listOf(fragment.viewModel.currentPlayable()?.id, position()))
        js("resume")
        idle(1)
        assertTrue(position() > paused)
        // p2 loads no interaction (its view keeps p1's page and bridge) and stays hidden; neither of s1's pages shows the live chip.
        val bridge = shadowOf(view).getJavascriptInterface("BlazeInteraction")
        tap(0.9f)
        assertEquals(listOf("p2", android.view.View.INVISIBLE, android.view.View.GONE, ""), shown())
        // p2 has no interaction, so the view still holds p1's address and the same bridge, and
        // stays INVISIBLE.
        assertEquals(listOf(html, true), listOf(shadowOf(view).lastLoadedUrl, shadowOf(view).getJavascriptInterface("BlazeInteraction") === bridge))
        // Back on p1 its page loads again; its nextPlaylist moves to s2, whose pages show the live chip.
        tap(0.1f)
        // The interaction's nextPlaylist call moves the pager to the next story, s2, at index 1.
        js("nextPlaylist")
        idle(1)
        assertEquals(1, pager.currentItem)
        // Their interactions are placed by their served bounds: start, end, top and bottom guidelines in hundredths.
        fun placed() = holder().binding.run { androidx.constraintlayout.widget.ConstraintSet().apply { clone(blazeInteractionContainer) }.let { set ->
            listOf(blazeInteractionStartGuideline, blazeInteractionEndGuideline, blazeInteractionTopGuideline, blazeInteractionBottomGuideline).map { Math.round(set.getConstraint(it.id).guidePercent * 100) } } }
        assertEquals(listOf("q1", android.view.View.INVISIBLE, android.view.View.VISIBLE, "LIVE"), shown())
        // q1's width ratio 0.8, centred, gives start 10 and end 90. Its height ratio 0.25, set
        // bottom to bottom, gives top 75 and bottom 100.
        assertEquals(listOf(10, 90, 75, 100), placed())
        tap(0.9f)
        assertEquals(listOf("q2", android.view.View.INVISIBLE, android.view.View.VISIBLE, "LIVE"), shown())
        // q2 is set start to start and top to top, so width 0.5 gives 0 to 50 and height 0.3 gives
        // 0 to 30.
        assertEquals(listOf(0, 50, 0, 30), placed())
    }

    @Test
    fun jsPlayStoriesMovesOnAtEachStorysEndAndEachTapPastItsLastPage() {
        // The default init is used and nothing is prepared, so playStories fetches the three
        // stories itself.
        SdkOnMockServer.start(server)
        server.enqueue(MockResponse().setBody("""{"result":[{"id":"s1","pages":[{"id":"p1","duration":3},{"id":"p2","duration":2},{"id":"p3","duration":2}]},""" +
            """{"id":"s2","pages":[{"id":"q1","duration":2},{"id":"q2","duration":1}]},{"id":"s3","pages":[{"id":"r1","duration":2},{"id":"r2","duration":2},{"id":"r3","duration":2}]}]}"""))
        call("playStories", ids("s1", "s2", "s3"))
        val screen = openedStoriesPlayer()
        val fragment = screen.playerFragment!!
        waitFor { fragment.isPagerReady() }
        val pager = fragment.binding.blazeStoriesViewPager
        fun holder() = (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(pager.currentItem) as app.stories.player.StoryPlayerViewHolder
        fun shown() = listOf(pager.currentItem, fragment.viewModel.currentPlayable()?.id, holder().currentStory?.id)
        fun tap() = holder().binding.blazeStoryPrevNextArea.let { area ->
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { area.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, area.width * 0.9f, 1f, 0)) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        }
        // s1 ends by itself; a tap past the last page of s2 moves to s3.
        idle(8)
        assertEquals(listOf(1, "q1", "q1"), shown())
        tap()
        assertEquals(listOf(1, "q2", "q2"), shown())
        // q2 is s2's last page, so the tap past it moves the pager to s3's first page.
        tap()
        assertEquals(listOf(2, "r1", "r1"), shown())
        // Swiped back to s1, with no touch the three stories play through and the player closes after s3.
        pager.setCurrentItem(0, true)
        // From s1's start, eight seconds again end on q1, about 1 s into it.
        idle(8)
        assertEquals(listOf(1, "q1", "q1"), shown())
        // s2 ends 3 s after s1, here about 2 s on, so three seconds reach r1.
        idle(3)
        assertEquals(listOf(2, "r1", "r1"), shown())
        // s3 began about 10 s after s1, so at about 15 s r1 and r2 have ended and r3 plays.
        idle(4)
        assertEquals(listOf(2, "r3", "r3"), shown())
        assertFalse(screen.isFinishing)
        idle(2)
        // r3 ends about 16 s after s1 started, within these two seconds, and the last story's end
        // closes the player.
        assertTrue(screen.isFinishing)
    }

    private fun openedStoriesPlayer(): StoriesPlayerActivity {
        // The activity is started asynchronously, so this waits for its intent before building it.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        // setup takes the activity through create, start and resume, so the player fragment exists
        // when this returns.
        return Robolectric.buildActivity(StoriesPlayerActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
    }

    @Test
    fun jsPlayStoriesFetchesAgainASourceWhosePrepareFailed() {
        SdkOnMockServer.start(server)
        server.enqueue(MockResponse().setResponseCode(500))
        // The 500 answer fails the prepare, and the rejection arrives from the SDK's IO scope.
        assertEquals("FAILED_FETCHING_CONTENT", awaitReason(call("prepareStories", ids("s1", "s2"))))
        server.enqueue(MockResponse().setBody("""{"result":[{"id":"s1"},{"id":"s2"}]}"""))
        call("playStories", ids("s1", "s2"))
        val fragment = openedStoriesPlayer().playerFragment!!
        waitFor { fragment.viewModel.groups.isNotEmpty() }
        // The failed prepare left nothing usable, so playStories fetched the two stories again.
        assertEquals(listOf("s1", "s2"), fragment.viewModel.groups.map { it.id })
    }

    @Test
    fun jsPlayStoriesSharesAPageServedWithALinkAgainOnceTheScreenResumes() {
        SdkOnMockServer.start(server) { call("init", map("apiKey" to "key-1", "cachingSize" to 0)) }
        server.enqueue(MockResponse().setBody("""{"result":[{"id":"s1","pages":[{"id":"p1","duration":30,"shareUrl":"https://served.example/s1/p1"},{"id":"p2","duration":30}]},{"id":"s2","pages":[{"id":"q1","duration":2}]}]}"""))
        // The session the server gives the user turns sharing on.
        val queue = server.dispatcher
        // Paths under /Users get a session with a player config. Every other request goes to
        // start's queue dispatcher, which still answers the SDK's other own calls with 404.
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = if (!request.path!!.startsWith("/Users")) queue.dispatch(request)
                else MockResponse().setBody("""{"accessToken":"a","playerConfig":{"primaryId":"p","secondaryId":"q",
                    "contentIds":{"stories":"s","moments":"m","videos":"v"},"packageIds":{"stories":"s","moments":"m","videos":"v"}}}""")
        }
        // Changing the user makes the SDK ask /Users, and the wait below holds until the served
        // config turns sharing on for stories.
        call("setExternalUserId", "u1")
        waitFor { app.media.PlayerConfigUtils.isShareEnabled(BlazePlayerType.STORIES) }
        call("playStories", ids("s1", "s2"))
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        // The controller is kept so the test can pause and resume the screen.
        val screen = Robolectric.buildActivity(StoriesPlayerActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        val fragment = screen.get().playerFragment!!
        waitFor { fragment.isPagerReady() }
        idle(1)
        val pager = fragment.binding.blazeStoriesViewPager
        val holder = (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(0) as app.stories.player.StoryPlayerViewHolder
        fun position() = fragment.viewModel.playbackFlow.value.first
        // A click on share opens the chooser with the page's link and pauses the page; once the screen resumes it plays on, and shares again.
        repeat(2) {
            assertEquals(android.view.View.VISIBLE, holder.binding.blazeStoryShare.visibility)
            holder.binding.blazeStoryShare.performClick()
            idle(1)
            // The share opens a chooser, whose EXTRA_INTENT carries the intent holding the page's
            // link.
            val chooser = shadowOf(screen.get()).nextStartedActivity.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
            assertEquals("https://served.example/s1/p1", chooser.getStringExtra(android.content.Intent.EXTRA_TEXT))
            val paused = position()
            idle(1)
            assertEquals(paused, position())
            // Pausing and then resuming the screen drives the lifecycle that restarts play.
            screen.pause().resume()
            idle(1)
            assertTrue(position() > paused)
        }
        // Holding the page pauses it and releasing it resumes it.
        val area = holder.binding.blazeStoryPrevNextArea
        // A press in the middle of the area with no release counts as a hold, not a tap on either
        // side.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, area.width / 2f, 1f, 0))
        idle(1)
        assertTrue(fragment.viewModel.paused.value)
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, area.width / 2f, 1f, 0))
        // The release unpauses at once, with no clock moved.
        assertFalse(fragment.viewModel.paused.value)
        // A page served with no link shows no share button.
        fragment.viewModel.navigate(playback.NavDirection.NEXT)
        idle(1)
        assertEquals("p2", holder.currentStory?.id)
        assertEquals(android.view.View.GONE, holder.binding.blazeStoryShare.visibility)
    }

    @Test
    fun jsPlayStoriesShowsAServedPageCtaThatATapAndASwipeUpOpenAndLoadsItsCaptions() {
        SdkOnMockServer.start(server) { call("init", map("apiKey" to "key-1", "cachingSize" to 0)) }
        // Captions links are addresses on the mock server, so the dispatcher below can answer
        // them.
        val link = server.url("/cc/p1.vtt").toString()
        server.enqueue(MockResponse().setBody("""{"result":[{"id":"s1","pages":[{"id":"p1","duration":30,"captionsUrl":"$link",
            "cta":{"text":"Buy p1","url":"https://shop.example/p1","opensOnSwipeUp":true}},{"id":"p2","duration":30},{"id":"p3","duration":30,"captionsUrl":"${server.url("/cc/p3.vtt")}"}]},
            {"id":"s2","pages":[{"id":"q1","duration":2}]},{"id":"s3","pages":[{"id":"r1","duration":30,"captionsUrl":"${server.url("/cc/r1.vtt")}"}]}]}"""))
        // The captions links answer 404.
        val queue = server.dispatcher
        // Paths under /cc/ answer 404, and all other requests, including the stories fetch, go to
        // the dispatcher set by start.
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = if (request.path!!.startsWith("/cc/")) MockResponse().setResponseCode(404) else queue.dispatch(request)
        }
        call("playStories", ids("s1", "s2", "s3"))
        val screen = openedStoriesPlayer()
        val fragment = screen.playerFragment!!
        waitFor { fragment.isPagerReady() }
        idle(1)
        val pager = fragment.binding.blazeStoriesViewPager
        fun holderAt(i: Int) = (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(i) as app.stories.player.StoryPlayerViewHolder
        val holder = holderAt(0)
        val cta = holder.binding.blazeStoryCta
        assertEquals(listOf(android.view.View.VISIBLE, "Buy p1"), listOf(cta.visibility, (cta.getChildAt(0) as android.widget.TextView).text.toString()))
        // A tap on the CTA and a swipe up on the page each open its link, and JS hears each.
        fun touch(view: android.view.View, vararg steps: Pair<Int, Float>) = steps.forEach { (action, y) -> view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, y, 0)) }
        touch(cta, MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_UP to 10f)
        // Down at y 500, then moving up to 300, is an upward drag of 200 px on the page.
        touch(holder.binding.blazeStoryPrevNextArea, MotionEvent.ACTION_DOWN to 500f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 300f)
        // The tap and the swipe each started an activity whose data is the CTA's link.
        repeat(2) { assertEquals("https://shop.example/p1", shadowOf(screen).nextStartedActivity.dataString) }
        // Each of the two openings is reported to JS.
        assertEquals(2, manager.createReactContext().jsCalls.count { it[1] == "Blaze.onTriggerCTA" })
        // With the captions button on, the page's captions load, the button is selected and the captions show at the
        // page's time; the page plays on though its captions link answers 404.
        val button = holder.binding.blazeStoryCaptions
        button.performClick()
        idle()
        val captions = holder.htmlView!!
        // The shadow web view loads nothing itself, so the captions page's load is marked finished
        // by hand.
        shadowOf(captions).webViewClient.onPageFinished(captions, null)
        // The link is passed through JSONObject.quote so it reaches the script as a quoted JS
        // string.
        assertEquals("javascript:loadCaptions(${org.json.JSONObject.quote(link)})", shadowOf(captions).lastEvaluatedJavascript)
        fun position() = fragment.viewModel.playbackFlow.value.first
        fun shownAt(ms: Long, page: app.stories.player.StoryPlayerViewHolder = holder): List<Any?> {
            // Moves the clock in 100 ms steps, at most 100 of them, until the page reaches the
            // given time.
            repeat(100) { if (position() < ms) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            // position / 100 gives tenths of a second, so 3300 ms reads 33.
            return listOf(position() / 100, page.binding.blazeStoryCaptions.isSelected, page.htmlView?.visibility, shadowOf(page.htmlView).lastEvaluatedJavascript)
        }
        // At 3.3 s and 5.8 s the captions show and the last script call passes the current
        // position in seconds.
        for (ms in listOf(3300L, 5800L)) shownAt(ms).let { assertEquals(listOf(ms / 100, true, android.view.View.VISIBLE, "updateCaptionsTime(${position() / 1000.0});"), it) }
        // Clicked off, the button is unselected and the captions hide; clicked on again, they show again.
        for ((ms, on) in listOf(6500L to false, 7200L to true)) {
            button.performClick()
            // The first click turns captions off at 6.5 s and hides them with INVISIBLE. The
            // second turns them on again and shows them by 7.2 s.
            assertEquals(listOf(on, if (on) android.view.View.VISIBLE else android.view.View.INVISIBLE), shownAt(ms).subList(1, 3))
        }
        // A page served with no CTA and no captions shows neither, with the captions button on.
        fragment.viewModel.navigate(playback.NavDirection.NEXT)
        idle(1)
        // p2 has no CTA and no captions link, so the CTA is GONE, no captions view exists and the
        // captions container is empty.
        assertEquals(listOf("p2", android.view.View.GONE, null, 0), listOf(holder.currentStory?.id, cta.visibility, holder.htmlView, holder.binding.blazeCaptionsContainer.childCount))
        // Each captioned page reached with the button on, in this story and in one two stories on, loads its own captions
        // link, its button is selected and its captions show at its own time.
        for ((id, ms) in listOf("p3" to 1300L, "r1" to 2600L)) {
            // Moves forward a page at a time, with a second of clock each, until the wanted page
            // plays. r1 lies past s2's q1.
            while (fragment.viewModel.currentPlayable()?.id != id) { fragment.viewModel.navigate(playback.NavDirection.NEXT); idle(1) }
            val page = holderAt(pager.currentItem)
            val view = page.htmlView!!
            shadowOf(view).webViewClient.onPageFinished(view, null)
            // Each page loads its own captions link, built here from its id.
            assertEquals("javascript:loadCaptions(${org.json.JSONObject.quote(server.url("/cc/$id.vtt").toString())})", shadowOf(view).lastEvaluatedJavascript)
            shownAt(ms, page).let { assertEquals(listOf(ms / 100, true, android.view.View.VISIBLE, "updateCaptionsTime(${position() / 1000.0});"), it) }
        }
    }

    @Test
    fun jsPlayVideosPlaysTheSwipedToVideoSeeksItAndMovesOnAtItsEnd() {
        SdkOnMockServer.start(server) { call("init", map("apiKey" to "key-1", "cachingSize" to 0)) }
        server.enqueue(MockResponse().setBody("""{"result":[{"id":"v1","duration":6},{"id":"v2","duration":10,"cta":{"text":"Buy v2","url":"https://shop.example/v2"}},{"id":"v3","duration":10}]}"""))
        call("prepareVideos", ids("v1", "v2", "v3"))
        // Prepared videos are cached under the ids joined by a comma.
        waitFor { RealMediaCache.getCachedVideos("v1,v2,v3").isNotEmpty() }
        // The trigger source is checked below in the start event's trigger.
        call("playVideos", ids("v1", "v2", "v3").apply { putString("triggerSource", "push_notification") })
        val screen = openedVideosPlayer()
        val view = screen.get().playerView!!
        val vm = view.viewModel
        // The adapter holds the three prepared videos before the pages are read.
        waitFor { view.binding.viewPager.adapter?.itemCount == 3 }
        // The pager's first child is its RecyclerView, so a page's binding is read from the holder
        // at that position.
        fun page(i: Int) = ((view.binding.viewPager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(i) as app.player2.VideoPlayerViewHolder).binding
        // The page the player opens on holds its view at once; its seek bar follows the player, a drag moves it, its preview goes.
        idle()
        assertSame(view.playerView, page(0).playerContainer.getChildAt(0))
        idle(2)
        waitFor { page(0).seekBar.position >= 2000L }
        // v1 is served as 6 s, so the seek bar's duration is 6000 ms. After 2 s the preview is
        // INVISIBLE, and v1 has no CTA, so that is GONE.
        assertEquals(listOf(2L, 6000L, android.view.View.VISIBLE, android.view.View.INVISIBLE, android.view.View.GONE),
            listOf(page(0).seekBar.position / 1000, page(0).seekBar.duration, page(0).seekBar.visibility, page(0).blazePreviewImage.visibility, page(0).cta.visibility))
        page(0).seekBar.scrubTo(3000, 5000)
        assertEquals(5000L, vm.playerController!!.player.v())

        view.binding.viewPager.setCurrentItem(1, true)
        // Swiping to v2 starts it from its beginning, and three seconds of clock follow.
        idle(3)
        waitFor { vm.position >= 3000 }
        // position / 100 of 30 means 3.0 s, and the served 10 s gives a duration of 10000 ms.
        assertEquals(listOf("v2", true, 30L, 10_000L), listOf(vm.currentVideoId(), vm.isPlayingState.value, vm.position / 100, vm.duration))
        assertEquals(listOf("v1,v2,v3 onVideoStart {\"videoId\":\"v1\"}", "v1,v2,v3 onVideoStart {\"videoId\":\"v2\"}"), playerEvents())
        // 3 s of v2's 10 s makes the watched fraction 0.3.
        waitFor { RealMediaCache.watchedFraction("v2") == 0.3f }
        // The selected page holds the player's view, its seek bar follows the player, its preview is gone
        // and its button shows playing.
        val page = page(1)
        waitFor { page.seekBar.position >= 3000L }
        assertSame(view.playerView, page.playerContainer.getChildAt(0))
        assertEquals(listOf(30L, 10_000L, android.view.View.INVISIBLE, true),
            listOf(page.seekBar.position / 100, page.seekBar.duration, page.blazePreviewImage.visibility, page.playPauseButton.isSelected))
        // The player opened from a push notification says so in its start event.
        val start = analytics.dispatch.storedEvents().last { it.eventAction == com.ixsafen.blazesdk.analytics.enums.EventActionName.VIDEO_START }
        assertEquals(com.ixsafen.blazesdk.analytics.enums.EventStartTrigger.NOTIFICATION, start.videos?.startTrigger)
        // The served CTA shows its text (v1 has none) and a tap on it opens its link.
        assertEquals(listOf(android.view.View.VISIBLE, "Buy v2"), listOf(page.cta.visibility, (page.cta.getChildAt(0) as android.widget.TextView).text.toString()))
        page.cta.performClick()
        // The CTA click starts an activity whose data is the served link.
        assertEquals("https://shop.example/v2", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        // A tap fades the page's controls out, the next brings them back; a double tap seeks back.
        fun tap() = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { page.root.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, page.root.width * 0.9f, 1f, 0)) }
        fun controls() = listOf(vm.overlayState.value.isOverlayVisible, page.topIconsContainer.alpha, page.bottomIconsContainer.alpha, page.shadowOverlay.alpha)
        // Each tap flips the overlay, which starts shown, so four taps give hidden, shown, hidden,
        // shown.
        for (shown in listOf(false, true, false, true)) {
            tap()
            assertControls(view, 1, shown)
        }
        // Two taps in a row count as a double tap, which seeks back while the controls stay shown.
        tap(); tap()
        idle()
        assertEquals(listOf(true, 1f, 1f, 1f, 0L), controls() + vm.playerController!!.player.v() / 1000)
        // A drag on the seek bar moves the player.
        page.seekBar.scrubTo(9000)
        assertEquals(9000L, vm.playerController!!.player.v())
        // The scrub to 9 s leaves about 1 s of v2's 10 s, so a second of clock reaches its end.
        idle(1)
        waitFor { vm.currentVideoId() == "v3" }
        // v2's end moves the pager on to v3 at index 2.
        assertEquals(2, view.binding.viewPager.currentItem)
        // v3 plays from its start (the page's 200 ms fades move the clock on a little).
        assertTrue(vm.playerController!!.player.v() < 1000)
        // The user closes the player: JS hears it go, once, with its type and source.
        screen.get().onBackPressedDispatcher.onBackPressed()
        // The back press closes the player, and the lifecycle is then run down to destroy.
        screen.pause().stop().destroy()
        val dismissed = manager.createReactContext().jsCalls.filter { it[1] == "Blaze.onPlayerDidDismiss" }.map { (it[2] as ReadableMap).toHashMap() }
        // Exactly one dismiss event reached JS, with the videos player type and the joined ids as
        // its source.
        assertEquals(listOf(listOf("VIDEOS", "v1,v2,v3")), dismissed.map { listOf(it["playerType"], it["sourceId"]) })
        assertNull(BlazeSDK.presentedPlayer)
    }

    @Test
    fun jsPlayVideosShowsTheSwipedToPageWithItsControlsAsTheOverlayIs() {
        SdkOnMockServer.start(server) { call("init", map("apiKey" to "key-1", "cachingSize" to 0)) }
        server.enqueue(MockResponse().setBody("""{"result":[{"id":"y1","duration":10},{"id":"y2","duration":10},{"id":"y3","duration":10}]}"""))
        call("playVideos", ids("y1", "y2", "y3"))
        val view = openedVideosPlayer().get().playerView!!
        fun page(i: Int) = ((view.binding.viewPager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(i) as? app.player2.VideoPlayerViewHolder)?.binding
        // Waits until the first page holds the player's view, so the swipes below start from a
        // laid-out pager.
        waitFor { page(0)?.playerContainer?.getChildAt(0) === view.playerView }
        // A swipe with the controls shown brings y2 with them shown and its first tap hides them; a swipe on to y3
        // brings it with them hidden and its first tap shows them; a swipe back brings y2 with them shown.
        for ((i, shown) in listOf(1 to true, 2 to false, 1 to true)) {
            view.binding.viewPager.setCurrentItem(i, true)
            assertControls(view, i, shown)
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { page(i)!!.root.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, page(i)!!.root.width * 0.9f, 1f, 0)) }
            assertControls(view, i, !shown)
        }
    }

    /**
     * Page [i] of the videos player shows what the overlay state says, [shown]: the state, then the alphas of its
     * top icons, bottom icons and shadow once their fades have run (the clock moves on a frame at a time till then).
     */
    private fun assertControls(view: com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView, i: Int, shown: Boolean) {
        // The overlay state followed by three alphas, so shown false expects false, 0, 0 and 0.
        val expected = listOf(shown) + List(3) { if (shown) 1f else 0f }
        // A page that is not laid out gives a null binding, and so null alphas that never equal
        // the expected list.
        fun controls() = ((view.binding.viewPager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(i) as? app.player2.VideoPlayerViewHolder)?.binding
            .let { listOf(view.viewModel.overlayState.value.isOverlayVisible, it?.topIconsContainer?.alpha, it?.bottomIconsContainer?.alpha, it?.shadowOverlay?.alpha) }
        // The state is checked first, since the fades start only after it changes.
        waitFor { view.viewModel.overlayState.value.isOverlayVisible == shown }
        // Moves the clock 20 ms at a time for up to 250 rounds, about 5 s, so the fades can run to
        // their end.
        repeat(250) { if (controls() != expected) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) } }
        assertEquals(expected, controls())
    }

    private fun openedVideosPlayer(): org.robolectric.android.controller.ActivityController<VideosPlayerActivity> {
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Returns the controller instead of the activity, so a test can drive its lifecycle.
        return Robolectric.buildActivity(VideosPlayerActivity::class.java, intent).setup()
    }

    @Test
    fun jsPlayVideosFetchesASourceNothingPrepared() {
        SdkOnMockServer.start(server)
        // Nothing was prepared, so opening the player is what fetches these videos.
        server.enqueue(MockResponse().setBody("""{"result":[{"id":"u1"},{"id":"u2"}]}"""))
        call("playVideos", ids("u1", "u2"))
        val view = openedVideosPlayer().get().playerView!!
        // The pages fill once the fetch in the player completes.
        waitFor { view.viewModel.pages.size == 2 }
        assertEquals(listOf("u1", "u2"), view.viewModel.pages.map { it.id })
    }

    @Test
    fun jsPrepareFetchesContentAndFailsWhenItCannot() {
        // This init has no mock server behind it.
        call("init", map("apiKey" to "k", "cachingSize" to 0))
        // No stories service here: nothing is fetched.
        assertEquals("FAILED_FETCHING_CONTENT", awaitReason(call("prepareStories", map("dataSource" to map("labels" to map("value" to "top"))))))
        // start initialises the SDK again with key-1, now against the mock server.
        SdkOnMockServer.start(server)
        server.enqueue(MockResponse().setResponseCode(500))
        // The server's 500 is reported as the same FAILED_FETCHING_CONTENT reason.
        assertEquals("FAILED_FETCHING_CONTENT", awaitReason(call("prepareStories", map("dataSource" to map("labels" to map("value" to "top"))))))
        server.enqueue(MockResponse().setBody("""{"result":[{"id":"a"},{"id":"b"}]}"""))
        val prepared = call("prepareVideos", map("dataSource" to map("ids" to JavaOnlyArray().apply { pushString("a"); pushString("b") })))
        // Waits up to about five seconds for the prepared videos to be cached under a,b.
        repeat(250) { if (RealMediaCache.getCachedVideos("a,b").isEmpty()) Thread.sleep(20) }
        assertEquals(listOf("a", "b"), RealMediaCache.getCachedVideos("a,b").map { it.id })
        // A prepare that succeeded is never rejected.
        assertNull(prepared.rejected)
        val trending = map("recommendationsType" to map("type" to "Trending"))
        // A trending recommendations source cannot be prepared, and this rejection is checked
        // without waiting.
        assertEquals("ILLEGAL_PREPARE_ON_DATA_SOURCE_TYPE", reason(call("prepareVideos", map("dataSource" to trending))))
    }

    @Test
    fun sdkAndPlayerEventsReachJs() {
        // The CTA flag given here is what onTriggerCTA answers at the end of the test.
        call("init", map("apiKey" to "k", "cachingSize" to 0, "appOverridesCTAHandling" to true))
        call("playVideo", map("videoId" to "v1"))
        call("dismissPlayer")
        // Errors are raised through the SDK's delegate, the one the module installed at init.
        BlazeSDK.delegate!!.onErrorThrown(BlazeResult.Error(ErrorDomain.PLAYER, ErrorReason.UNEXPECTED, "x"))
        val events = manager.createReactContext().jsCalls.map { it[1] to (it[2] as ReadableMap).toHashMap() }
        // Exactly these three events reached JS, in this order.
        assertEquals(listOf("Blaze.onPlayerDidAppear", "Blaze.onPlayerDidDismiss", "Blaze.onErrorThrown"), events.map { it.first })
        assertEquals("v1", events[0].second["sourceId"])
        // The app's CTA choice given at init answers the SDK.
        assertTrue(BlazeSDK.playerEntryPointDelegate!!.onTriggerCTA(BlazePlayerType.VIDEOS, "v1", BlazeCTAActionType.values()[0], "x"))
    }

    @Test
    fun jsHandlesPushPayloadsAndLinks() {
        call("init", map("apiKey" to "k", "cachingSize" to 0))
        // A payload naming a video id can be handled.
        assertEquals(true, call("canHandlePushNotification", map("videoId" to "v1")).resolved)
        assertEquals(false, call("canHandleUniversalLink", "https://example.test/about").resolved)
        // Handling a moment link opens that moment, and presentedPlayer's second item names it.
        assertNull(call("handleUniversalLink", "https://example.test/moment/m9").rejected)
        assertEquals("m9", BlazeSDK.presentedPlayer!!.second)
        // A payload with only a title is rejected with INVALID_NOTIFICATION_BODY_SCHEME.
        assertEquals("INVALID_NOTIFICATION_BODY_SCHEME", reason(call("handleNotificationPayload", map("title" to "hi"))))
    }

    @Test
    fun jsUpdatesUserSettings() {
        // setDoNotTrack resolves true and takes effect even before init.
        assertEquals(true, call("setDoNotTrack", true).resolved)
        assertTrue(BlazeSDK.doNotTrack)
        call("init", map("apiKey" to "k", "cachingSize" to 0))
        // A three-letter code is rejected with INVALID_GEO_RESTRICTION_CODE.
        assertEquals("INVALID_GEO_RESTRICTION_CODE", reason(call("updateGeoRestriction", "USA")))
        call("updateGeoRestriction", "")
        assertNull(BlazeSDK.geoRestriction)
    }
}
