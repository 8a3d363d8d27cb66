/*
 * Tests two RecyclerView item decorations that turn BlazeWidgetLayout spacing into item offsets:
 * EdgeSpacingDecoration for a single row and GridSpacingDecoration for a column grid. list builds
 * a RecyclerView whose adapter reports the given count, with that many plain child views. offsets
 * asks a decoration for one child's Rect. A division by zero in the grid is routed to
 * BlazeSDK.globalThrowableCatcher rather than thrown.
 */
package app.decoration

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DecorationTest {
    /**
     * 16 dp in pixels at the system density, truncated to an Int. BlazeDp(16) is expected to
     * convert to the same value.
     */
    private val px = (16 * Resources.getSystem().displayMetrics.density).toInt()

    private fun list(count: Int): Pair<RecyclerView, List<View>> {
        val context = RuntimeEnvironment.getApplication()
        val parent = RecyclerView(context)
        // The item count lets a decoration tell which position is last.
        parent.adapter = object : RecyclerView.Adapter<Any>() {
            override fun getItemCount() = count
        }
        val children = (0 until count).map { View(context).also(parent::addView) }
        return parent to children
    }

    private fun offsets(decoration: RecyclerView.ItemDecoration, parent: RecyclerView, child: View): Rect =
        Rect().also { decoration.getItemOffsets(it, child, parent, RecyclerView.State()) }

    @Test
    fun rowGivesTrailingGapExceptLastItem() {
        val (parent, children) = list(3)
        val decoration = EdgeSpacingDecoration(BlazeWidgetLayout(horizontalItemsSpacing = BlazeDp(16)))
        // In LTR the gap sits on the right of each item except the last, which gets an empty Rect.
        assertEquals(Rect(0, 0, px, 0), offsets(decoration, parent, children[0]))
        assertEquals(Rect(0, 0, 0, 0), offsets(decoration, parent, children[2]))
        // The RTL direction only takes effect once the app flags RTL support and the view is
        // measured, so both steps come before the check. The gap then moves to the left.
        parent.context.applicationInfo.flags = parent.context.applicationInfo.flags or ApplicationInfo.FLAG_SUPPORTS_RTL
        parent.layoutDirection = View.LAYOUT_DIRECTION_RTL
        parent.measure(0, 0)
        assertEquals(Rect(px, 0, 0, 0), offsets(decoration, parent, children[1]))
    }

    @Test
    fun gridSplitsGapsBetweenColumnsAndRows() {
        val (parent, children) = list(7)
        val layout = BlazeWidgetLayout(BlazeDp(16), BlazeDp(16), columns = 3)
        // 3 columns over 7 items give rows 0–2, 3–5 and 6. Each 16 dp gap is split in half between
        // neighbours. Inner edges get px/2 and the grid's outer edges get 0, so first-row items
        // have no top offset and last-row items no bottom offset.
        val decoration = GridSpacingDecoration(layout)
        // Position 1: middle column of the first row.
        assertEquals(Rect(px / 2, 0, px / 2, px / 2), offsets(decoration, parent, children[1]))
        // Position 3: first column of the middle row.
        assertEquals(Rect(0, px / 2, px / 2, px / 2), offsets(decoration, parent, children[3]))
        // Position 6: first column of the last row.
        assertEquals(Rect(0, px / 2, px / 2, 0), offsets(decoration, parent, children[6]))
    }

    @Test
    fun gridWithZeroColumnsReportsTheError() {
        val (parent, children) = list(2)
        val caught = mutableListOf<Throwable>()
        val previous = BlazeSDK.globalThrowableCatcher
        BlazeSDK.globalThrowableCatcher = { t, _ -> caught += t }
        try {
            // columns = 0 causes a division by zero. The decoration reports it to the catcher and
            // leaves the Rect empty instead of throwing.
            val rect = offsets(GridSpacingDecoration(BlazeWidgetLayout(columns = 0)), parent, children[0])
            assertEquals(Rect(), rect)
            assertTrue(caught.single() is ArithmeticException)
        } finally {
            BlazeSDK.globalThrowableCatcher = previous
        }
    }
}
