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

@RunWith(RobolectricTestRunner::class)
class WidgetContentTest {
    private val server = MockWebServer()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val jsEvents = mutableListOf<String>()

    /** The SDK starts with the manifest's base address pointing at the local mock server. */
    @Before
    fun initOnTheMockServer() = SdkOnMockServer.start(server)

    @After
    fun noNetwork() = SdkOnMockServer.stop(server)

    /** JS shows the named widget view with an ids data source (its events heard); it goes on the activity's screen. */
    @Suppress("UNCHECKED_CAST")
    private fun show(viewName: String, ids: List<String>): BlazeBaseWidget<*> {
        val manager = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager
        val context = manager.createReactContext()
        val viewManager = manager.viewManagers[viewName] as BlazeWidgetViewManager<app.widget2.BaseBlazeWidgetView>
        val themed = ThemedReactContext(context, activity)
        UIManagerHelper.getEventDispatcherForReactTag(themed, 0).addListener { jsEvents += it.eventName }
        val view = viewManager.createView(themed)
        viewManager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap().apply {
            putMap("dataSource", JavaOnlyMap().apply { putArray("ids", JavaOnlyArray().apply { ids.forEach { pushString(it) } }) })
        }))
        activity.setContentView(FrameLayout(activity).apply { addView(view, 1000, 400) })
        return view.widgetView as BlazeBaseWidget<*>
    }

    private fun waitFor(widget: BlazeBaseWidget<*>, state: BlazeWidgetState) {
        val end = System.currentTimeMillis() + 10_000
        while (widget.viewModel.widgetState.value != state) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun idleUntil(check: () -> Boolean) = repeat(250) { if (!check()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }

    @Test
    fun aStoriesWidgetLoadsItsIdsAndAnItemOpensThePlayerOnIt() {
        server.enqueue(MockResponse().setBody("""{"totalItems":2,"result":[{"id":"s1"},{"id":"s2"}]}"""))
        val widget = show("RTNBlazeStoriesRowView", listOf("s1", "s2")) as BlazeStoriesWidgetRowView
        waitFor(widget, BlazeWidgetState.LOADED)
        assertEquals("/Stories/ids?Ids=s1%2Cs2&apiKey=key-1&clientPlatform=Android", server.takeRequest().path)
        assertEquals(2, widget.adapter.itemCount)
        assertEquals(listOf("Blaze.WidgetDataLoadStartedEvent", "Blaze.WidgetDataLoadCompletedEvent"), jsEvents)

        (widget.blazeWidgetsListRV.findViewHolderForAdapterPosition(1) as WidgetAdapter.WidgetViewHolder).binding.root.performClick()
        assertEquals(StoriesPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("s2", StoriesPlayerActivity.args?.initialStoryId)
        assertEquals("Blaze.WidgetItemClickedEvent", jsEvents.last())
        // The player shows the widget's stories, from the tapped one, without fetching them again.
        val player = Robolectric.buildActivity(StoriesPlayerActivity::class.java).setup().get().playerFragment!!
        idleUntil { player.isPagerReady() }
        assertEquals(listOf("s2", 1, 1), listOf(player.viewModel.currentGroup()?.id, player.binding.blazeStoriesViewPager.currentItem, SdkOnMockServer.requestCount(server)))
    }

    @Test
    fun aVideosWidgetListsTheVideosItsViewModelLoadedAndATapPlaysOne() {
        server.enqueue(MockResponse().setBody("""{"totalItems":1,"result":[{"id":"v1","title":"Goal","duration":30}]}"""))
        val widget = show("RTNBlazeVideosGridView", listOf("v1")) as BlazeVideosWidgetGridView
        waitFor(widget, BlazeWidgetState.LOADED)
        assertEquals(listOf(VideoModel("v1", "Goal", 30.0)), widget.adapter.currentList)

        // A tap opens the videos player on the widget's videos, and the tapped one plays.
        (widget.blazeWidgetsListRV.findViewHolderForAdapterPosition(0) as WidgetAdapter.WidgetViewHolder).binding.root.performClick()
        val player = Robolectric.buildActivity(VideosPlayerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get().playerView!!
        idleUntil { player.viewModel.currentVideoId() == "v1" }
        val engine = player.viewModel.playerController!!.player
        val start = engine.v()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(start + 2000, engine.v())
    }

    @Test
    fun aMomentsRowShowsTheServedMomentsAndAnItemOpensThePagerAtIt() {
        server.enqueue(MockResponse().setBody("""{"totalItems":2,"result":[{"id":"m3","title":"Save"},{"id":"m4"}]}"""))
        val widget = show("RTNBlazeMomentsRowView", listOf("m3", "m4"))
        waitFor(widget, BlazeWidgetState.LOADED)
        assertEquals("/Moments/ids?Ids=m3%2Cm4&apiKey=key-1&clientPlatform=Android", server.takeRequest().path)
        assertEquals(listOf(MomentModel("m3", "Save"), MomentModel("m4")), widget.adapter.currentList)

        // The pager opens on the tapped moment, with the moments the widget loaded.
        (widget.blazeWidgetsListRV.findViewHolderForAdapterPosition(1) as WidgetAdapter.WidgetViewHolder).binding.root.performClick()
        val player = Robolectric.buildActivity(MomentsPlayerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = (player.playerFragment as MomentsFragment).binding.pager
        assertEquals(listOf(2, 1, 1), listOf(pager.adapter!!.itemCount, pager.currentItem, SdkOnMockServer.requestCount(server)))
    }

    @Test
    fun aFailedLoadHidesTheEmptyList() {
        server.enqueue(MockResponse().setResponseCode(500))
        val widget = show("RTNBlazeStoriesGridView", listOf("s1"))
        waitFor(widget, BlazeWidgetState.FAILED)
        assertEquals(android.view.View.GONE, widget.blazeWidgetsListRV.visibility)
    }
}
