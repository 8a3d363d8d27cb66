/*
 * Drives the SDK's base list widget through a one-column grid subclass and a view model that
 * returns one item per id, with a real WidgetAdapter bound to its RecyclerView. Tests run inside a
 * resumed Robolectric activity and call idle() after steps that post work to the main looper, so
 * loads and layout finish before assertions. They cover how the lifecycle observer starts, pauses
 * and resumes delivery of widget data, how scrolling moves the current animated-thumbnail
 * position, how WidgetUpdateTask validates and loads a data source, and how per-item style
 * overrides are merged or cleared.
 */
package app.widgets2

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.WeakViewRef
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.style.widgets.BlazeViewType
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.blazesdk.widgets.base.BlazeBaseWidget
import com.ixsafen.blazesdk.widgets.base.BlazeWidgetState
import com.ixsafen.blazesdk.widgets.base.BlazeWidgetViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import widget.adapter.WidgetAdapter
import widget.models.Widgetable

@RunWith(RobolectricTestRunner::class)
class Widgets2Test {
    data class Item(override val entries: Map<String, String>) : Widgetable {
        /**
         * The id is read from entries, so every Item needs an "id" key; getValue throws otherwise.
         */
        override val id get() = entries.getValue("id")
        /**
         * Content counts as unchanged only when the whole item, entries included, is equal.
         */
        override fun hasSameContent(other: Widgetable) = other == this
    }

    class ListWidget(context: Context) : BlazeBaseWidget<Any>(context, null, 0, 0) {
        override val widgetType = WidgetType.GRID
        override fun listLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 1)
        override fun listItemDecoration() = object : RecyclerView.ItemDecoration() {}
        override fun newViewModel() = IdsViewModel()
        override val adapterAction = -1
    }

    /** Content by ids: one item per id. */
    class IdsViewModel : BlazeWidgetViewModel() {
        override val playerType = com.ixsafen.blazesdk.delegates.models.BlazePlayerType.STORIES
        val fetched = mutableListOf<BlazeDataSourceType>()
        /**
         * Records each requested source so tests can count fetches; the cast means any source
         * other than Ids fails with a ClassCastException.
         */
        override suspend fun fetchContent(dataSourceType: BlazeDataSourceType, refresh: Boolean): List<Widgetable> {
            fetched += dataSourceType
            return (dataSourceType as BlazeDataSourceType.Ids).ids.map { Item(mapOf("id" to it)) }
        }
    }

    private val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = screen.get()

    /**
     * Animated thumbnails are enabled so the adapter tracks a current position, which the scroll
     * and pause tests read.
     */
    private fun widget(): ListWidget = ListWidget(activity).apply {
        widgetLayout = BlazeWidgetLayout().apply { widgetItemStyle.image.animatedThumbnail.isEnabled = true }
        viewModel = IdsViewModel().apply { widgetId = "w1" }
        // The adapter gets the same layout and widget id as the view model and no overrides; both
        // callbacks do nothing.
        adapter = WidgetAdapter(WeakViewRef(this), widgetLayout, emptyMap(), { _, _ -> }, { _, _, _, _, _ -> },
            "w1", BlazeViewType.GRID_VIEW, "w1")
        blazeWidgetsListRV.adapter = adapter
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun show(widget: View) {
        // Adding the widget at 400 by 400 inside fresh content and idling gives it a laid-out
        // size, so the scroll test can move by one child's width.
        activity.setContentView(FrameLayout(activity).apply { addView(widget, 400, 400) })
        idle()
    }

    @Test
    fun theWidgetFollowsItsScreenAndStopsListeningWhilePaused() {
        val widget = widget()
        val vm = widget.viewModel
        show(widget)
        val observer = widget.lifecycleObserver
        assertNotNull(observer)
        // The observer is driven directly with the activity as owner, starting delivery before any
        // content is loaded.
        observer!!.onStart(activity)
        vm.resolvedDataSourceType = BlazeDataSourceType.Ids(listOf("a", "b"))
        vm.loadContent(false)
        idle()
        assertEquals(2, widget.adapter.itemCount)
        assertEquals(BlazeWidgetState.LOADED, vm.widgetState.value)
        // While paused the current position is reset and new data is not applied, so the count
        // stays at the earlier 2.
        observer.onPause(activity)
        assertEquals(RecyclerView.NO_POSITION, widget.adapter.currentPosition)
        vm.widgetData.setValue(emptyList())
        assertEquals(2, widget.adapter.itemCount)
        // Back in front, without a stop, it listens again.
        screen.pause().resume()
        vm.widgetData.setValue(listOf(Item(mapOf("id" to "c"))))
        assertEquals(1, widget.adapter.itemCount)
        // Destroy detaches the observer from the widget.
        observer.onDestroy(activity)
        assertNull(widget.lifecycleObserver)
    }

    @Test
    fun scrollingMovesTheAnimatedThumbnail() {
        val widget = widget()
        show(widget)
        widget.viewModel.widgetData.observe(activity, widget.dataObserver)
        widget.viewModel.widgetData.setValue(listOf(Item(mapOf("id" to "a"))))
        idle()
        assertEquals(0, widget.adapter.currentPosition)
        // Scrolling by exactly one child's width moves the only item out of place, so no position
        // remains current.
        widget.blazeWidgetsListRV.scrollBy(widget.blazeWidgetsListRV.getChildAt(0).width, 0)
        assertEquals(RecyclerView.NO_POSITION, widget.adapter.currentPosition)
    }

    @Test
    fun aDataSourceIsSetAndLoadedOnlyWhenValid() {
        val widget = widget()
        val vm = widget.viewModel as IdsViewModel
        // The log is cleared so single() sees only the message from the rejected update below.
        ShadowLog.clear()
        // An empty id list is refused: no source is stored and one line tagged BlazeSDK names the
        // widget.
        WidgetUpdateTask(widget, BlazeDataSourceType.Ids(emptyList()), false).invoke()
        assertNull(vm.dataSourceType)
        assertTrue(ShadowLog.getLogsForTag("BlazeSDK").single().msg.contains("widgetId=w1"))
        val ids = BlazeDataSourceType.Ids(listOf("x"))
        WidgetUpdateTask(widget, ids, true).invoke()
        idle()
        assertEquals(ids, vm.dataSourceType)
        // The valid source is stored and fetched exactly once after idle runs the load.
        assertEquals(listOf<BlazeDataSourceType>(ids), vm.fetched)
    }

    @Test
    fun itemOverridesMergeAndNullClearsThem() {
        val widget = widget()
        val vm = widget.viewModel
        val cup = BlazeWidgetItemCustomMapping("league", "cup")
        val final = BlazeWidgetItemCustomMapping("round", "final")
        vm.perItemStyleOverrides[cup] = BlazeWidgetItemStyleOverrides()
        // With false, the new mapping is added next to the one already present.
        WidgetUpdateTask(mapOf(final to BlazeWidgetItemStyleOverrides()), widget, false).invoke()
        assertEquals(setOf(cup, final), vm.perItemStyleOverrides.keys)
        // Passing null clears every override.
        WidgetUpdateTask(null, widget, true).invoke()
        assertTrue(vm.perItemStyleOverrides.isEmpty())
    }
}
