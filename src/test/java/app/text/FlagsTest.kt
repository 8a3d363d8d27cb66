/*
 * Checks that FlagsSubclass.reset clears started, pinned and clicked but leaves handled set.
 */
package app.text

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FlagsTest {
    @Test
    fun resetClearsStartedAndAdInitiatedButKeepsBreakStarted() {
        val f = FlagsSubclass(10)
        f.started = true
        f.pinned = true
        f.clicked = true
        f.handled = true
        // All four flags are set first, so each assertion below shows what reset changed.
        f.reset()
        assertFalse(f.started)
        assertFalse(f.pinned)
        assertFalse(f.clicked)
        assertTrue(f.handled)
    }
}
