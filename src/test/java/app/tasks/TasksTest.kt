/*
 * Checks the median, mean, max and count that MedianTracker keeps as samples are added.
 */
package app.tasks

import org.junit.Assert.assertEquals
import org.junit.Test

class TasksTest {
    @Test
    fun medianMeanAndMaxFollowSamples() {
        val t = MedianTracker()
        listOf(2L, 4L).forEach(t::addSample)
        // With 2 and 4 the median is their average, 3; adding 9 makes it the middle value 4 and
        // the mean (2+4+9)/3 = 5.
        assertEquals(3.0, t.getMedian(), 0.0)
        t.addSample(9L)
        assertEquals(4.0, t.getMedian(), 0.0)
        assertEquals(5.0, t.mean, 1e-9)
        assertEquals(9L, t.max)
    }

    @Test
    fun zeroSamplesCountButStayOutOfTheMedian() {
        val t = MedianTracker()
        t.addSample(0L)
        t.addSample(-3L)
        // The zero sample raises the count to 2 but is left out of the median, so the median is -3
        // while the max is 0.
        assertEquals(-3.0, t.getMedian(), 0.0)
        assertEquals(2, t.count)
        assertEquals(0L, t.max)
    }
}
