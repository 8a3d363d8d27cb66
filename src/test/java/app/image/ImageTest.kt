/*
 * Checks that ImageTimingListener starts with -1 as its start time and notes a start on submit. On
 * the final image it writes the elapsed time onto the TimedDrawable.
 */
package app.image

import app.drawable.TimedDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImageTest {
    @Test
    fun finalImageStoresLoadTimeOnDrawable() {
        val drawable = TimedDrawable()
        val listener = ImageTimingListener(drawable)
        assertEquals(-1L, listener.loadStartTime)
        listener.onSubmit(null, "img")
        // The 5 ms sleep gives a lower bound for the measured duration.
        Thread.sleep(5)
        listener.onFinalImageSet("img", null, null)
        assertTrue(drawable.durationMs >= 5)
    }
}
