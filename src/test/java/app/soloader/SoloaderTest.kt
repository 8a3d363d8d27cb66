/*
 * The recovery tests point the application's sourceDir at temporary files and check both what
 * recover returns and what it does to the sources array it is given. The other two tests cover
 * SlotHolder with empty input and the two OrderComparator constants.
 */
package app.soloader

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.slots.SlotHolder
import app.sort.OrderComparator
import com.facebook.soloader.A_2
import com.facebook.soloader.u_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SoloaderTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * Each path is a real temporary file, deleted when the JVM exits, so it names an existing file
     * until the test removes it.
     */
    private fun apkAt(name: String): String =
        File.createTempFile(name, ".apk").apply { deleteOnExit() }.path

    @Test
    fun movedApkRebuildsApkSourcesInPlace() {
        // The handler and the u_2 source are created while sourceDir points at old; switching to
        // new afterwards makes the apk look moved.
        context.applicationInfo.sourceDir = apkAt("old")
        val handler = SoLoaderRecoveryHandler(context, 0)
        val apkSource = u_2(context)
        val other = object : A_2() {}
        val sources = arrayOf(apkSource, other)
        context.applicationInfo.sourceDir = apkAt("new")

        assertTrue(handler.buildUnpackers().recover(UnsatisfiedLinkError("x"), sources))
        // Recovery replaces the first array slot in place with a new object for the current path
        // and leaves the other source as the same instance.
        assertNotSame(apkSource, sources[0])
        assertEquals(context.applicationInfo.sourceDir, (sources[0] as u_2).apk.path)
        assertSame(other, sources[1])
    }

    @Test
    fun unchangedApkRecoversOnlyWhenAnotherHandlerMovedTheTracker() {
        context.applicationInfo.sourceDir = apkAt("same")
        val handler = SoLoaderRecoveryHandler(context, 0)
        // The sibling is given the first handler's tracker, so an update made through one is seen
        // by the other.
        val sibling = SoLoaderRecoveryHandler(context, handler.tracker)
        // Nothing has moved yet, so recover reports that it did nothing.
        assertFalse(handler.buildUnpackers().recover(UnsatisfiedLinkError("x"), arrayOf()))

        handler.tracker.updateSourceDir(apkAt("elsewhere"))
        // The gone file is created and then deleted, so sourceDir names a file that no longer
        // exists.
        context.applicationInfo.sourceDir = apkAt("gone").also { File(it).delete() }
        assertTrue(sibling.recover(UnsatisfiedLinkError("x"), arrayOf()))
    }

    @Test
    fun emptySlotsAreIgnored() {
        // processSlot must accept both an empty array and null without throwing; the test makes no
        // other check.
        SlotHolder.slot.set(arrayOf<app.slots.CacheSlot>())
        SlotHolder.processSlot()
        SlotHolder.slot.set(null)
        SlotHolder.processSlot()
    }

    @Test
    fun orderComparatorSortsBothWays() {
        // The unchecked cast lets the Int list be sorted with comparators typed over
        // Comparable<Any?>.
        @Suppress("UNCHECKED_CAST")
        val items = listOf(3, 1, 2) as List<Comparable<Any?>>
        assertEquals(listOf(1, 2, 3), items.sortedWith(OrderComparator.ASCENDING))
        assertEquals(listOf(3, 2, 1), items.sortedWith(OrderComparator.DESCENDING))
        // reversed() on DESCENDING returns the ASCENDING instance itself, not a new comparator.
        assertSame(OrderComparator.ASCENDING, OrderComparator.DESCENDING.reversed())
    }
}
