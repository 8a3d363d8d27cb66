/*
 * Exercises WidgetAdapter on its own, in a RecyclerView laid out at 1080 by 600 px under
 * Robolectric with a plain Application, so no React host is involved. Each test builds an adapter
 * with the shared two-column layout and a click callback that appends to clicks. It submits Item
 * lists and forces a measure and layout so children exist. It then checks the children's views,
 * layout params, per-item override layouts and whether views survive an equal resubmission.
 */
package widget

import android.app.Application
import android.view.View
import android.view.ViewGroup.LayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.view.WeakViewRef
import com.ixsafen.blazesdk.analytics.enums.ThumbnailFormat
import com.ixsafen.blazesdk.style.widgets.BlazeViewType
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemBadgeStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import widget.adapter.WidgetAdapter
import widget.adapter.WidgetDiffCallback
import widget.models.Widgetable
import com.ixsafen.blazesdk.widgets.ui.WidgetItemCustomView

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * One shared instance, so assertSame can tell whether an item got this layout or a copy.
     */
    private val layout = BlazeWidgetLayout(columns = 2)
    /**
     * Each click callback appends the item and the thumbnail format it reports.
     */
    private val clicks = mutableListOf<Pair<Widgetable, ThumbnailFormat>>()

    /**
     * Entries are the key/value pairs matched against custom mappings. hasSameContent compares ids
     * only, while data-class equality also compares entries.
     */
    data class Item(override val id: String, override val entries: Map<String, String> = emptyMap()) : Widgetable {
        override fun hasSameContent(other: Widgetable) = other is Item && other.id == id
    }

    /**
     * The "stories" argument shows up as the content-description prefix, for example "stories_1"
     * at position 1. The five-argument callback does nothing here.
     */
    private fun adapter(type: BlazeViewType, overrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides?> = emptyMap()) =
        WidgetAdapter(WeakViewRef(View(context)), layout, overrides, { item, format -> clicks += item to format },
            { _, _, _, _, _ -> }, "stories", type, "widget-1")

    private fun show(adapter: WidgetAdapter, vararg items: Item): RecyclerView =
        RecyclerView(context).also {
            it.adapter = adapter
            adapter.submitList(items.toList())
            // The list is never attached to a window, so it only creates and binds children when
            // measured and laid out by hand.
            relayout(it)
        }

    private fun relayout(list: RecyclerView) {
        // Both specs are EXACTLY, so the list takes 1080 by 600 px no matter what its children
        // want.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 600)
    }

    @Test
    fun widgetListShowsItemsAndReportsClicks() {
        val a = Item("a")
        val list = show(adapter(BlazeViewType.GRID_VIEW), a, Item("b"))
        assertEquals(2, list.childCount)
        val second = list.getChildAt(1).findViewById<WidgetItemCustomView>(com.lorririo.R.id.widgetView)!!
        assertEquals("stories_1", second.contentDescription)
        assertSame(layout, second.itemLayout)
        list.getChildAt(0).performClick()
        // Only the first child was clicked, so exactly one pair is recorded: item a with the Image
        // format.
        assertEquals(listOf<Pair<Widgetable, ThumbnailFormat>>(a to ThumbnailFormat.Image), clicks)
    }

    @Test
    fun gridItemsFillTheWidthAndRowItemsTheHeight() {
        val grid = show(adapter(BlazeViewType.GRID_VIEW), Item("a")).getChildAt(0)
        // Grid items take the list's width and their own height; the row checks below expect the
        // reverse.
        assertEquals(LayoutParams.MATCH_PARENT, grid.layoutParams.width)
        assertEquals(LayoutParams.WRAP_CONTENT, grid.layoutParams.height)
        val row = show(adapter(BlazeViewType.ROW_VIEW), Item("a")).getChildAt(0)
        assertEquals(LayoutParams.WRAP_CONTENT, row.layoutParams.width)
        assertEquals(LayoutParams.MATCH_PARENT, row.layoutParams.height)
    }

    @Test
    fun matchingOverrideGivesTheItemItsOwnLayout() {
        val badge = BlazeWidgetItemBadgeStyle(isVisible = true)
        val overrides = mapOf<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides?>(
            BlazeWidgetItemCustomMapping("tier", "gold") to BlazeWidgetItemStyleOverrides(badge = badge))
        // Item a's tier=gold matches the mapping, while item b's silver does not.
        val list = show(adapter(BlazeViewType.ROW_VIEW, overrides), Item("a", mapOf("tier" to "gold")), Item("b", mapOf("tier" to "silver")))
        val gold = list.getChildAt(0).findViewById<WidgetItemCustomView>(com.lorririo.R.id.widgetView)!!.itemLayout!!
        // The matched item gets a new layout that keeps the two columns and carries the override's
        // badge instance.
        assertNotSame(layout, gold)
        assertEquals(2, gold.columns)
        assertSame(badge, gold.widgetItemStyle.badge)
        // An item that matches no mapping keeps the shared layout itself.
        assertSame(layout, list.getChildAt(1).findViewById<WidgetItemCustomView>(com.lorririo.R.id.widgetView)!!.itemLayout)
    }

    @Test
    fun diffMatchesItemsSoASameListIsKept() {
        assertTrue(WidgetDiffCallback().areItemsTheSame(Item("a"), Item("a")))
        val adapter = adapter(BlazeViewType.GRID_VIEW)
        val list = show(adapter, Item("a"))
        val first = list.getChildAt(0)
        // This is a new list and a new but equal Item, not the objects first submitted.
        adapter.submitList(listOf(Item("a")))
        relayout(list)
        // The same view object at position 0 shows the item was matched by id and kept, not
        // replaced.
        assertSame(first, list.getChildAt(0))
    }
}
