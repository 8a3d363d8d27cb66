/*
 * Checks that the sample-size tracker sends a visibility event through the event dispatcher with
 * its view tag and surface id. It also checks that the sample size is either set once or asked
 * from a source on every read.
 */
package app.visibility

import android.app.Application
import android.graphics.Rect
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.uimanager.events.EventDispatcherListener
import common.SampleSizeSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tracking.VisibilityEvent
import tracking.VisibilityMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VisibilityTest {
    @Test
    fun visibilityChangeIsSentForTheTrackedView() {
        val sent = mutableListOf<Event<*>>()
        // Captures every dispatched event; listener registration is not needed for this test.
        val dispatcher = object : EventDispatcher {
            override fun dispatchEvent(event: Event<*>) { sent += event }
            override fun addListener(listener: EventDispatcherListener) {}
            override fun removeListener(listener: EventDispatcherListener) {}
        }
        // 42 becomes the event's view tag and 7 its surface id; the trailing true is the
        // visibility flag.
        SampleSizeTracker(42, 7, dispatcher).dispatchVisibilityEvent(VisibilityMode.FULL, Rect(0, 0, 10, 10), Rect(0, 0, 5, 5), true)
        val event = sent.single() as VisibilityEvent
        assertEquals(7, event.surfaceId)
        assertEquals(42, event.viewTag)
        assertTrue(event.isVisible)
    }

    @Test
    fun sampleSizeIsFixedOrAskedForEachTime() {
        // A size of 4 is returned directly, and the third argument is not consulted.
        assertEquals(4, SampleSizeTracker(4, 0, Any()).readNextSampleSize())
        var next = 0
        val source = object : SampleSizeSource { override fun nextSampleSize() = ++next }
        // With -1 the tracker asks the source on each read, so the counter yields 1 and then 2.
        val tracker = SampleSizeTracker(-1, 0, source)
        assertEquals(1, tracker.readNextSampleSize())
        assertEquals(2, tracker.readNextSampleSize())
    }
}
