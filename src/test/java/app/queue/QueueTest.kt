/*
 * Checks with Robolectric that a QueuedLiveData keeps values handed to k in its queue and passes
 * them to j one at a time, in order, once the main looper runs. It also checks that
 * ValueTrackingLiveData's lastValue and EventStore2.sharedFlag hold the values the assertions
 * expect.
 */
package app.queue

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QueueTest {
    @Test
    fun postedValuesArriveOneAtATimeInOrder() {
        val arrived = mutableListOf<Any?>()
        // Overrides j to record each value it receives before passing it on, so the order of
        // arrival can be compared afterwards.
        val live = object : QueuedLiveData() {
            override fun j(value: Any?) {
                arrived.add(value)
                super.j(value)
            }
        }
        live.k("a")
        live.k("b")
        live.k("c")
        // Only the head is posted; the rest wait in the queue.
        assertEquals(3, live.queue.size)
        // Idling runs every pending main-looper task, so all three queued values must reach j
        // before the assertions below.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a", "b", "c"), arrived)
        assertTrue(live.queue.isEmpty())
        assertEquals("c", live.d())
    }

    @Test
    fun trackingLiveDataRecordsQueuedValueAndSharedFlagStartsTrue() {
        val tracking = ValueTrackingLiveData()
        tracking.k(1)
        tracking.k(2)
        // Read before the looper is idled, so lastValue must already be 2 without any main-thread
        // delivery.
        assertEquals(2, tracking.lastValue)
        val flag = EventStore2.sharedFlag
        // The flag's value is only checked after the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, flag.d())
    }
}
