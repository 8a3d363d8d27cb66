/*
 * Runs the SDK's React Native widget views under Robolectric against a local MockWebServer and
 * checks what they load, show and report. Each test sets up the server, either with a dispatcher
 * through serve or with queued responses. It then mounts a view through its view manager with an
 * ids data source (show) and pumps the main looper until the widget's view model reaches a state
 * (waitFor). After that it inspects the list, the recorded JS events and any player activity a tap
 * starts. The before and after hooks start and stop the SDK on the mock server around every test.
 */
package views

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import app.analytics.AnalyticsApiHolder
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import app.blaze.moments.MomentsFragment
import com.ixsafen.blazesdk.features.moments.models.ui.MomentModel
import com.ixsafen.blazesdk.features.moments.players.ui.MomentsPlayerActivity
import com.ixsafen.blazesdk.features.stories.players.ui.StoriesPlayerActivity
import com.ixsafen.blazesdk.features.stories.widgets.row.BlazeStoriesWidgetRowView
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.features.videos.widgets.grid.BlazeVideosWidgetGridView
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity
import java.time.Duration
import com.ixsafen.blazesdk.networking.SdkOnMockServer
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.widgets.base.BlazeBaseWidget
import com.ixsafen.blazesdk.widgets.base.BlazeWidgetState
import com.ixsafen.rtnblazesdk.base.BlazeWidgetViewManager
import com.lorririo.MainApplication
import mediacache.RealMediaCache
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import widget.adapter.WidgetAdapter
import app.widget.events.DataLoadCompletedEvent
import com.facebook.react.uimanager.events.Event
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.widgets.ui.WidgetItemCustomView
import java.util.Base64
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertTrue

@RunWith(RobolectricTestRunner::class)
class WidgetContentTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh server, activity
     * and event list.
     */
    private val server = MockWebServer()
    /**
     * The activity is created, started and resumed. It hosts the widget views, and the intents a
     * tap starts are read back from it through shadowOf(activity).nextStartedActivity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Holds every event that reaches the listeners show registers, in dispatch order. Tests check
     * the whole list, its last entry or a filtered part.
     */
    private val events = mutableListOf<Event<*>>()
    /**
     * This is a getter, so it is mapped again on each read and includes events added after earlier
     * reads.
     */
    private val jsEvents get() = events.map { it.eventName }

    /** The server answers content requests with [code] and [body], and thumbnail requests with an image. */
    private fun serve(code: Int, body: String = "") {
        // Setting a dispatcher replaces MockWebServer's response queue, so tests that call serve
        // don't enqueue. A second call replaces the first, which is how the grid in the first test
        // gets "v" items.
        server.dispatcher = object : Dispatcher() {
            // Any path under /thumbs/ gets the decoded image bytes with the default 200. Every
            // other path, whatever the endpoint, gets the same code and body.
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith("/thumbs/")) MockResponse().setBody(Buffer().write(Base64.getDecoder().decode(PNG)))
                else MockResponse().setResponseCode(code).setBody(body)
        }
    }

    /** Three items, each with a title and a thumbnail on the server. */
    private fun threeItems(prefix: String) = (1..3).joinToString(",", "{\"totalItems\":3,\"result\":[", "]}") {
        "{\"id\":\"$prefix$it\",\"title\":\"Title $it\",\"thumbnail\":\"${server.url("/thumbs/$prefix$it.png")}\"}"
    }

    /** The SDK starts with the manifest's base address pointing at the local mock server. */
    @Before
    fun initOnTheMockServer() = SdkOnMockServer.start(server)

    /**
     * Runs after every test, including failed ones, so the SDK is stopped on the server each time.
     */
    @After
    fun noNetwork() = SdkOnMockServer.stop(server)

    /** JS shows the named widget view with an ids data source (its events heard); it goes on the activity's screen. */
    @Suppress("UNCHECKED_CAST")
    private fun show(viewName: String, ids: List<String>, props: JavaOnlyMap = JavaOnlyMap()): BlazeBaseWidget<*> {
        // Each call creates a new React context from the app's instance manager. Views shown in
        // one test therefore each get their own context.
        val manager = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager
        val context = manager.createReactContext()
        // The cast is unchecked, hence the suppression; a name the manager map lacks yields null
        // and fails the non-null cast here.
        val viewManager = manager.viewManagers[viewName] as BlazeWidgetViewManager<app.widget2.BaseBlazeWidgetView>
        val themed = ThemedReactContext(context, activity)
        // Records every event dispatched for tag 0 in this context into events, which the
        // assertions read later.
        UIManagerHelper.getEventDispatcherForReactTag(themed, 0).addListener { events += it }
        val view = viewManager.createView(themed)
        // The caller's props map is mutated: the dataSource map with the ids array is added to it
        // before the diff map is built.
        viewManager.updateProperties(view, ReactStylesDiffMap(props.apply {
            putMap("dataSource", JavaOnlyMap().apply { putArray("ids", JavaOnlyArray().apply { ids.forEach { pushString(it) } }) })
        }))
        // Attaching the view at 1000 by 400 px puts it in the activity's window, so it is measured
        // and laid out. The row test depends on this, since its cells take the list's height.
        activity.setContentView(FrameLayout(activity).apply { addView(view, 1000, 400) })
        return view.widgetView as BlazeBaseWidget<*>
    }

    /**
     * Robolectric's main looper runs posted work only when idled, so each round idles it and then
     * sleeps 10 ms of real time. The check fails with "timed out" after 10 s.
     */
    private fun waitFor(widget: BlazeBaseWidget<*>, state: BlazeWidgetState) {
        val end = System.currentTimeMillis() + 10_000
        while (widget.viewModel.widgetState.value != state) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Runs whatever was posted when the state changed, such as list updates and events, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Up to 250 rounds of idling plus a 20 ms sleep, about 5 s in all. Rounds after the check
     * holds do nothing. It never fails on its own: if the condition never holds, the next
     * assertion reports it.
     */
    private fun idleUntil(check: () -> Boolean) = repeat(250) { if (!check()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
    /** The items' views once their thumbnails have loaded. */
    private fun shownItems(widget: BlazeBaseWidget<*>): List<WidgetItemCustomView> {
        // Only children the list has laid out are collected. The double-bang fails if a child has
        // no widgetView.
        val list = widget.blazeWidgetsListRV
        val items = (0 until list.childCount).map { list.getChildAt(it).findViewById<WidgetItemCustomView>(com.lorririo.R.id.widgetView)!! }
        val end = System.currentTimeMillis() + 10_000
        // idleFor moves Robolectric's clock 10 ms per round without sleeping. The 10 s limit is
        // measured in real time.
        while (items.any { it.views.blazeWidgetItemImage.drawable == null }) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        return items
    }

    @Test
    fun aRowAndAGridShowTheirItemsSpacedWithTitlesAndThumbnails() {
        // Eight dp in pixels at the test density. The layout factory builds a new map for each
        // view it is given to.
        val spacing = BlazeDp(8).toPx
        val layout = { JavaOnlyMap().apply { putInt("horizontalItemsSpacing", 8); putInt("verticalItemsSpacing", 8); putInt("columns", 2) } }
        serve(200, threeItems("s"))
        val row = show("RTNBlazeStoriesRowView", listOf("s1", "s2", "s3"), JavaOnlyMap().apply { putMap("blazeWidgetLayout", layout()) })
        waitFor(row, BlazeWidgetState.LOADED)
        val rowItems = shownItems(row)
        assertEquals(listOf("Title 1", "Title 2", "Title 3"), rowItems.map { it.views.blazeWidgetItemTitle.text.toString() })
        val rowCells = (0..2).map { row.blazeWidgetsListRV.getChildAt(it) }
        // In the row, neighbouring cells are exactly one full spacing apart. At density 1 that is
        // 8 px.
        assertEquals(listOf(spacing, spacing), listOf(rowCells[1].left - rowCells[0].right, rowCells[2].left - rowCells[1].right))
        // A row cell is square, with its side equal to the list's height.
        assertEquals(listOf(row.blazeWidgetsListRV.height, row.blazeWidgetsListRV.height), listOf(rowCells[0].width, rowCells[0].height))

        serve(200, threeItems("v"))
        val grid = show("RTNBlazeVideosGridView", listOf("v1", "v2", "v3"), JavaOnlyMap().apply { putMap("blazeWidgetLayout", layout()); putBoolean("isEmbeddedInScrollView", true) })
        waitFor(grid, BlazeWidgetState.LOADED)
        assertEquals("Title 3", shownItems(grid)[2].views.blazeWidgetItemTitle.text.toString())
        val gridCells = (0..2).map { grid.blazeWidgetsListRV.getChildAt(it) }
        // Integer division means an odd pixel spacing such as 21 gives 21/2*2 = 20, one px less
        // than the spacing.
        assertEquals(spacing / 2 * 2, gridCells[1].left - gridCells[0].right)
        // With two columns, cell 2 starts the second line under cell 0, so this checks the
        // vertical gap.
        assertEquals(spacing / 2 * 2, gridCells[2].top - gridCells[0].bottom)
        // The string takes the form width, capital X, height; a 500 by 300 px cell gives
        // "500X300".
        assertEquals("${gridCells[0].width}X${gridCells[0].height}", grid.thumbnailSize)
        assertTrue("Blaze.WidgetHeightChangedEvent" in jsEvents)
    }

    @Test
    fun aStoriesWidgetLoadsItsIdsAndAnItemOpensThePlayerOnIt() {
        // No dispatcher is set in this test, so this queued response answers the first request.
        server.enqueue(MockResponse().setBody("""{"totalItems":2,"result":[{"id":"s1"},{"id":"s2"}]}"""))
        val widget = show("RTNBlazeStoriesRowView", listOf("s1", "s2")) as BlazeStoriesWidgetRowView
        waitFor(widget, BlazeWidgetState.LOADED)
        // The two ids are joined with a comma, which the query encodes as %2C.
        assertEquals("/Stories/ids?Ids=s1%2Cs2&apiKey=key-1&clientPlatform=Android", SdkOnMockServer.takeRequest(server).path)
        assertEquals(2, widget.adapter.itemCount)
        // Exactly these two events, in this order, must come before the tap.
        assertEquals(listOf("Blaze.WidgetDataLoadStartedEvent", "Blaze.WidgetDataLoadCompletedEvent"), jsEvents)

        (widget.blazeWidgetsListRV.findViewHolderForAdapterPosition(1) as WidgetAdapter.WidgetViewHolder).binding.root.performClick()
        // Robolectric records the intent instead of launching the activity. The test builds the
        // activity from that intent below.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StoriesPlayerActivity::class.java.name, started.component?.className)
        assertEquals("s2", StoriesPlayerActivity.args?.initialStoryId)
        assertEquals("Blaze.WidgetItemClickedEvent", jsEvents.last())
        // The player shows the widget's stories, from the tapped one, without fetching them again; the widget hears it appear and close.
        val screen = Robolectric.buildActivity(StoriesPlayerActivity::class.java, started).setup()
        // Setting the player up through create, start and resume is what sends the appear event.
        assertEquals("Blaze.WidgetPlayerDidAppearEvent", jsEvents.last())
        val player = screen.get().playerFragment!!
        idleUntil { player.isPagerReady() }
        // Index 1 of the pager is the tapped story. A request count of 1 means only the widget's
        // ids request reached the server.
        assertEquals(listOf("s2", 1, 1), listOf(player.viewModel.currentGroup()?.id, player.binding.blazeStoriesViewPager.currentItem, SdkOnMockServer.requestCount(server)))
        screen.get().finish()
        // Driving the finished activity through pause, stop and destroy is what sends the
        // dismissed event.
        screen.pause().stop().destroy()
        assertEquals("Blaze.WidgetPlayerDismissedEvent", jsEvents.last())
    }

    @Test
    fun aVideosWidgetListsTheVideosItsViewModelLoadedAndATapPlaysOne() {
        server.enqueue(MockResponse().setBody("""{"totalItems":2,"result":[{"id":"v1","title":"Goal","duration":30},{"id":"v2","title":"Save","duration":4}]}"""))
        val widget = show("RTNBlazeVideosGridView", listOf("v1", "v2")) as BlazeVideosWidgetGridView
        waitFor(widget, BlazeWidgetState.LOADED)
        // Durations served as whole numbers come back as doubles in the models.
        assertEquals(listOf(VideoModel("v1", "Goal", 30.0), VideoModel("v2", "Save", 4.0)), widget.adapter.currentList)

        // A tap opens the videos player on the widget's videos, and the tapped one plays in its page, which holds the player's view.
        (widget.blazeWidgetsListRV.findViewHolderForAdapterPosition(1) as WidgetAdapter.WidgetViewHolder).binding.root.performClick()
        val player = Robolectric.buildActivity(VideosPlayerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get().playerView!!
        idleUntil { player.viewModel.currentVideoId() == "v2" }
        // The pager's first child is its inner RecyclerView, and its holder at position 1 is the
        // tapped video's page.
        val page = ((player.binding.viewPager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(1) as app.player2.VideoPlayerViewHolder).binding
        assertEquals(player.playerView, page.playerContainer.getChildAt(0))
        val engine = player.viewModel.playerController!!.player
        // v() is the engine's position in ms. For it to rise by exactly 2000 after idleFor, the
        // engine's clock has to follow Robolectric's.
        val start = engine.v()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(start + 2000, engine.v())
        // Its seek bar follows the player and a drag moves it; its preview is gone.
        idleUntil { page.seekBar.position >= 2000 }
        // The position is compared in whole seconds, so any value from 2000 to 2999 ms passes. The
        // served duration of 4 appears as 4000.
        assertEquals(listOf(2L, 4000L, android.view.View.INVISIBLE), listOf(page.seekBar.position / 1000, page.seekBar.duration, page.blazePreviewImage.visibility))
        page.seekBar.scrubTo(3000)
        // No time passes on the paused clock between the scrub and this read, so the position is
        // exactly the target.
        assertEquals(3000L, engine.v())
        // The widget's delegate hears the tapped video start.
        assertEquals(listOf("onVideoStart {\"videoId\":\"v2\"}"), events.filter { it.eventName == "Blaze.WidgetOnPlayerEventTriggered" }
            .map { (it as app.widget.events.WidgetEvent).eventData.run { "${getString("eventType")} ${getString("params")}" } })
    }

    @Test
    fun aMomentsRowShowsTheServedMomentsWithThumbnailsAndAnItemOpensThePagerAtIt() {
        serve(200, threeItems("m"))
        val widget = show("RTNBlazeMomentsRowView", listOf("m1", "m2", "m3"))
        waitFor(widget, BlazeWidgetState.LOADED)
        assertEquals("/Moments/ids?Ids=m1%2Cm2%2Cm3&apiKey=key-1&clientPlatform=Android", SdkOnMockServer.takeRequest(server).path)
        // The thumbnail is compared as the string form of the mock server's URL.
        assertEquals(MomentModel("m1", "Title 1", thumbnail = server.url("/thumbs/m1.png").toString()), widget.adapter.currentList[0])
        shownItems(widget)
        // Taken after the thumbnails have loaded, so any request the pager made would raise this
        // count.
        val served = SdkOnMockServer.requestCount(server)

        // The pager opens on the tapped moment, with the moments the widget loaded.
        (widget.blazeWidgetsListRV.findViewHolderForAdapterPosition(1) as WidgetAdapter.WidgetViewHolder).binding.root.performClick()
        val player = Robolectric.buildActivity(MomentsPlayerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = (player.playerFragment as MomentsFragment).binding.pager
        // The pager holds all three moments, opens on index 1 and adds no request to the count.
        assertEquals(listOf(3, 1, served), listOf(pager.adapter!!.itemCount, pager.currentItem, SdkOnMockServer.requestCount(server)))
    }

    @Test
    fun aFailedVideosLoadReportsItsErrorAndHidesTheEmptyList() {
        server.enqueue(MockResponse().setResponseCode(500))
        val widget = show("RTNBlazeVideosGridView", listOf("v1"))
        // A 500 response must drive the view model to FAILED.
        waitFor(widget, BlazeWidgetState.FAILED)
        assertEquals(android.view.View.GONE, widget.blazeWidgetsListRV.visibility)
        // The cast fails if the last event is not the data-load-completed one.
        assertTrue((events.last() as DataLoadCompletedEvent).eventData.hasKey("error"))
    }

    /**
     * The encoded image is decoded in serve and sent as the body of every thumbnail request, so
     * item image views get a drawable.
     */
    private companion object {
        /** A 1x1 PNG. */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    }
}
