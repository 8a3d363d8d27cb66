/*
 * Robolectric test of SurfaceMountItem against a MountingManager with one started surface, holding
 * a FrameLayout as 11 and its child as 12. Executing the item for surface 1 and view 12 drops the
 * view from the surface's mounter and from its parent. An item naming surface 2, which was never
 * started, leaves view 11 in place.
 */
package fabric.mounting

import android.view.View
import android.widget.FrameLayout
import mounting.MountingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MountingTest {
    @Test
    fun deleteItemRemovesTheViewOfItsSurfaceOnly() {
        val context = RuntimeEnvironment.getApplication()
        val manager = MountingManager()
        val root = FrameLayout(context)
        val child = View(context)
        root.addView(child)
        // Registers the root as 11 and its child as 12 on the newly started surface 1.
        manager.startSurface(1).apply { addView(11, root); addView(12, child) }
        SurfaceMountItem(1, 12).execute(manager)
        assertNull(manager.getViewMounter(1)!!.getView(12))
        assertEquals(0, root.childCount)
        // a surface that is gone is skipped
        SurfaceMountItem(2, 11).execute(manager)
        assertEquals(root, manager.getViewMounter(1)!!.getView(11))
    }
}
