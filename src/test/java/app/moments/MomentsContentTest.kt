/*
 * Drives the SDK's React Native module as JavaScript would, against a mock HTTP server, and checks
 * the moments requests, the player activity launched and the pager and pages it shows. Before each
 * test, SdkOnMockServer starts the SDK with an init call carrying apiKey key-1 and caching size 0;
 * After stops the server. Fetches and view setup finish later, so waitUntil pumps the main looper
 * between checks. Responses are queued before the call that triggers the request, and the server
 * answers them in queue order.
 */
package app.moments

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.dispatch.storedEvents
import app.blaze.moments.MomentsPlayerViewHolder
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import app.blaze.moments.MomentsFragment
import app.dependencies.ActivityTracker
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.ixsafen.blazesdk.features.moments.players.ui.MomentsPlayerActivity
import com.ixsafen.blazesdk.networking.SdkOnMockServer
import com.ixsafen.rtnblazeima.RecordingPromise
import com.ixsafen.rtnblazesdk.utils.parsing.JsonUtils
import com.lorririo.MainApplication
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MomentsContentTest {
    private val server = MockWebServer()

    /** JS starts the SDK on the mock server with no activity in front, so players start from the application. */
    @Before
    fun initOnTheMockServer() {
        ActivityTracker.currentActivityRef = null
        // The apiKey given here reappears in every request path asserted below.
        SdkOnMockServer.start(server) { call("init", JavaOnlyMap().apply { putString("apiKey", "key-1"); putInt("cachingSize", 0) }) }
    }

    @After
    fun noNetwork() = SdkOnMockServer.stop(server)

    /** Calls RTNBlazeSdk's [method] as JS would. */
    private fun call(method: String, options: JavaOnlyMap) = RecordingPromise().also {
        (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager.callMethod("RTNBlazeSdk", method, options, it)
    }

    /**
     * Idles the main looper each round so that posted work runs, then sleeps 10 ms. On timeout it
     * simply returns, leaving the next assertion to fail.
     */
    private fun waitUntil(ms: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Builds the dataSource-with-labels map that prepareMoments and playMoments take.
     */
    private fun labels(value: String) = JavaOnlyMap().apply { putMap("dataSource", JavaOnlyMap().apply { putMap("labels", JavaOnlyMap().apply { putString("value", value) }) }) }

    /**
     * totalItems equals the number of ids, and each moment gets the title "T " followed by its id;
     * with no ids the result list is empty.
     */
    private fun served(vararg ids: String) =
        MockResponse().setBody("""{"totalItems":${ids.size},"result":[${ids.joinToString(",") { """{"id":"$it","title":"T $it"}""" }}]}""")

    /** The moments player the last launch started, once its pager shows [pages] pages or more. */
    private fun openedPager(pages: Int = 1): MomentsFragment {
        var intent: Intent? = null
        // Robolectric records the launch without creating the activity, so the test waits for the
        // recorded intent and builds the player activity from it.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        val fragment = Robolectric.buildActivity(MomentsPlayerActivity::class.java, intent).setup().get().playerFragment as MomentsFragment
        // With pages 0 this returns as soon as the fragment exists, even with an empty pager.
        waitUntil { fragment.adapter!!.itemCount >= pages }
        return fragment
    }

    @Test
    fun jsPrepareMomentsFetchesTheSourceAndPlayMomentsOpensThePagerOnIt() {
        server.enqueue(served("m1", "m2"))
        val prepared = call("prepareMoments", labels("sports"))
        // Prepared moments are kept under the label value, so polling the repository shows when
        // the fetch has finished.
        waitUntil { MomentsRepositoryImpl.momentsForEntry("sports") != null }
        assertEquals(null, prepared.rejected)
        assertEquals("/Moments?labelsFilterExpression=sports&apiKey=key-1&clientPlatform=Android", SdkOnMockServer.takeRequest(server).path)

        // No response is queued for this call, and the pager still shows the two moments prepared
        // above.
        call("playMoments", labels("sports"))
        val fragment = openedPager()
        assertEquals(listOf("m1", "m2"), fragment.adapter!!.currentList.map { it.id })
        // The selected page holds the player's view; a swipe moves it to the next page.
        val recycler = fragment.binding.pager.getChildAt(0) as RecyclerView
        fun page(i: Int) = (recycler.findViewHolderForAdapterPosition(i) as MomentsPlayerViewHolder?)?.binding?.blazePlayerContainer
        // Only the selected page holds the player's view, which is attached a little later.
        waitUntil { page(0)?.childCount == 1 }
        val first = page(0)!!
        assertEquals(1, first.childCount)
        fragment.navigate(1)
        // Advancing the clock by a second lets the page change's delayed work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil { page(1)?.childCount == 1 }
        // After the swipe the player view has moved: the first page holds 0 children and the
        // second holds 1.
        assertEquals(listOf(0, 1), listOf(first.childCount, page(1)?.childCount))
        // JS hears each moment start.
        val started = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager.createReactContext().jsCalls
            .filter { it[1] == "Blaze.onPlayerEventTriggered" }.map { (it[2] as ReadableMap).run { "${getString("sourceId")} ${getString("eventType")} ${getString("params")}" } }
        // Each moment start is reported once, with the label as sourceId and the moment id in
        // params.
        assertEquals(listOf("sports onMomentStart {\"momentId\":\"m1\"}", "sports onMomentStart {\"momentId\":\"m2\"}"), started)

        server.enqueue(served("m3"))
        call("playMoments", labels("news"))
        // A new label fetches its own moments and launches a new player.
        assertEquals(listOf("m3"), openedPager().adapter!!.currentList.map { it.id })
        assertEquals("/Moments?labelsFilterExpression=news&apiKey=key-1&clientPlatform=Android", SdkOnMockServer.takeRequest(server).path)
    }

    @Test
    fun jsPlayMomentsOnAFailingSourceFetchesNoIds() {
        server.enqueue(MockResponse().setResponseCode(500))
        call("playMoments", labels("broken"))
        val fragment = openedPager(0)
        // Waits up to 500 ms for any repeat request; the assertion below shows that only one
        // request was made.
        waitUntil(500) { SdkOnMockServer.requestCount(server) > 1 }
        // The pager still opens, but it holds no pages.
        assertEquals(0, fragment.adapter!!.itemCount)
        assertEquals(listOf("/Moments?labelsFilterExpression=broken&apiKey=key-1&clientPlatform=Android"), List(SdkOnMockServer.requestCount(server)) { SdkOnMockServer.takeRequest(server).path })
    }

    @Test
    fun jsPlayMomentOpensThePagerOnTheMomentFetchedByItsId() {
        server.enqueue(served("m7"))
        call("playMoment", JavaOnlyMap().apply { putString("momentId", "m7") })
        assertEquals(listOf("m7"), openedPager().adapter!!.currentList.map { it.id })
        assertEquals("/Moments/ids?Ids=m7&apiKey=key-1&clientPlatform=Android", SdkOnMockServer.takeRequest(server).path)
    }

    @Test
    fun prepareMomentsFailsWhenNothingIsServedAndRefusesRecommendations() {
        // Waits for the rejection, then parses the details JSON string in its third argument and
        // returns its reason.
        fun reason(p: RecordingPromise) = waitUntil { p.rejected != null }.let { JsonUtils.getGson().fromJson((p.rejected!![2] as ReadableMap).getString("details"), Map::class.java)["reason"] }
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals("FAILED_FETCHING_CONTENT", reason(call("prepareMoments", labels("a"))))
        // An empty result for an id source fails the same way as a server error.
        server.enqueue(served())
        assertEquals("FAILED_FETCHING_CONTENT", reason(call("prepareMoments", JavaOnlyMap().apply {
            putMap("dataSource", JavaOnlyMap().apply { putArray("ids", JavaOnlyArray().apply { pushString("gone") }) })
        })))
        val trending = JavaOnlyMap().apply { putMap("dataSource", JavaOnlyMap().apply { putMap("recommendationsType", JavaOnlyMap().apply { putString("type", "Trending") }) }) }
        // A recommendations source cannot be prepared, and is rejected with its own reason.
        assertEquals("ILLEGAL_PREPARE_ON_DATA_SOURCE_TYPE", reason(call("prepareMoments", trending)))
    }

    /** The first page of the pager JS opens on the moment m1 served as [json]. */
    private fun openedPage(json: String): MomentsPlayerViewHolder {
        // The given fields are placed inside the object for moment m1.
        server.enqueue(MockResponse().setBody("""{"totalItems":1,"result":[{"id":"m1",$json}]}"""))
        call("playMoment", JavaOnlyMap().apply { putString("momentId", "m1") })
        val recycler = openedPager().binding.pager.getChildAt(0) as RecyclerView
        // The first page's holder exists only after the pager has laid out.
        waitUntil { recycler.findViewHolderForAdapterPosition(0) != null }
        return recycler.findViewHolderForAdapterPosition(0) as MomentsPlayerViewHolder
    }

    private fun jsEvents() = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager
        .createReactContext().jsCalls.map { it[1] }

    @Test
    fun aMomentsPageShowsItsHeadingBodyAndCtaAndTheCtaTapReachesJs() {
        // The description's HTML is rendered as plain text, so only "What a finish" shows.
        val page = openedPage(""""title":"Goal","description":"What a <a href='https://x.test/replay'>finish</a>","cta":{"text":"Tickets","url":"https://x.test/buy"}""")
        val b = page.binding
        assertEquals("Goal", b.blazeMomentsHeadingTextView.text.toString())
        assertEquals("What a finish", b.blazeMomentsBodyTextView.text.toString())
        assertEquals(View.VISIBLE, b.blazeMomentsBodyTextView.visibility)
        assertEquals(View.VISIBLE, b.blazeMomentsCtaButton.visibility)
        // The CTA button's first child holds its label.
        assertEquals("Tickets", (b.blazeMomentsCtaButton.getChildAt(0) as TextView).text.toString())

        // A tap both emits Blaze.onTriggerCTA to JS and starts an activity on the CTA url.
        b.blazeMomentsCtaButton.performClick()
        assertTrue("Blaze.onTriggerCTA" in jsEvents())
        assertEquals("https://x.test/buy", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }

    @Test
    fun aMomentWithoutCtaTextShowsNoCta() {
        // CTA text of only a space hides the button, and a missing description hides the body.
        val b = openedPage(""""title":"Goal","cta":{"text":" ","url":"https://x.test/buy"}""").binding
        assertEquals(View.GONE, b.blazeMomentsCtaButton.visibility)
        assertEquals(View.GONE, b.blazeMomentsBodyTextView.visibility)
    }

    @Test
    fun aLikeTapLikesTheMomentAndIsReported() {
        // The page starts at 4 likes; a tap selects the button, shows 5 and records LIKE as the
        // last analytics event.
        val likes = openedPage(""""likesCount":4""").binding.blazeMomentsLikesContainer.binding
        likes.blazeLikeButton.performClick()
        assertTrue(likes.blazeLikeButton.isSelected)
        assertEquals("5", likes.blazeLikesCount.text.toString())
        assertEquals(EventActionName.LIKE, storedEvents().last().eventAction)
    }

    @Test
    fun aShareTapOpensTheShareChooserOnTheMomentsLink() {
        // The share tap starts a chooser that wraps an intent whose text is the shareUrl.
        openedPage(""""shareUrl":"https://x.test/m1"""").binding.blazeMomentsShareButton.performClick()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://x.test/m1", (chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theMuteTapOnAMomentsPageMutesIt() {
        val page = openedPage(""""title":"Goal"""")
        // The mute button lives on the fragment, which is the page's listener, and the muted state
        // ends up in its view model.
        val fragment = page.listener as MomentsFragment
        fragment.binding.blazeMomentsMuteButton.performClick()
        // The button's selection is set later, so the test waits for it.
        waitUntil { fragment.binding.blazeMomentsMuteButton.isSelected }
        assertTrue(fragment.viewModel.isMutedLiveData.value)
    }

    @Test
    fun theSeekBarFollowsTheMomentAsItPlays() {
        val page = openedPage(""""duration":60""").binding
        val bar = page.blazeMomentsSeekBar
        // Advancing 1.5 seconds: the duration of 60 seconds shows as 60000 ms, the position lands
        // between 1300 and 1500 ms, and the preview image is hidden by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(60_000L, bar.duration)
        assertTrue(bar.position in 1_300L..1_500L)
        assertEquals(View.INVISIBLE, page.blazePreviewImage.visibility)
    }
}
