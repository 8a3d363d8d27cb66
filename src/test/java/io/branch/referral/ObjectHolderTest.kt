/*
 * Robolectric tests of ObjectHolder helpers: parsing stack frames from maps, hex longs and date
 * strings, and blocking on a Callable for its value or its exception.
 */
package io.branch.referral

import com.bugsnag.android.W_2
import com.bugsnag.android.v0_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Callable

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ObjectHolderTest {
    @Test
    fun stackFramesFromJsMapsKeepOnlyWellTypedFields() {
        // The file entry is given as an Int rather than a String.
        val trace = ObjectHolder.parseStackFrames(listOf(
            mapOf("method" to "run", "file" to 7, "lineNumber" to 12, "frameAddress" to "0x1f", "type" to "c"),
        ))
        val frame = trace.a.single()
        // The mistyped file comes back null, the Int line number 12 widens to 12L, and the hex
        // frame address 0x1f parses to 31.
        assertEquals(listOf("run", null, 12L, 31L, W_2.C), listOf(frame.a, frame.b, frame.c, frame.g, frame.l))
        // Sixteen f digits fill all 64 bits, which as a signed Long is -1; the short ff is
        // expected to give null.
        assertEquals(-1L, ObjectHolder.parseHexLong("ffffffffffffffff"))
        assertNull(ObjectHolder.parseHexLong("ff"))
    }

    @Test
    fun datesFromMillisIsoOrLocalFormat() {
        val dates = ObjectHolder(null as v0_2?)
        // A t prefix marks raw epoch millis: t1500 is 1500 ms.
        assertEquals(1500L, dates.parseDate("t1500").time)
        assertEquals(1704164645006L, dates.parseDate("2024-01-02T03:04:05.006Z").time)
        // The +0100 offset places the same wall time one hour earlier in UTC: 1704164645006 minus
        // 3600000 is 1704161045006.
        assertEquals(1704161045006L, dates.parseDate("2024-01-02T03:04:05.006+0100").time)
    }

    @Test
    fun blockingGetGivesTheCallablesValueOrItsError() {
        val value = Any()
        assertSame(value, ObjectHolder(Callable { value }, 0).blockingGet())
        val failure = IllegalStateException("no")
        val thrown = runCatching { ObjectHolder(Callable<Any> { throw failure }, 0).blockingGet() }.exceptionOrNull()
        // The callable's exception is rethrown itself, not wrapped.
        assertSame(failure, thrown)
    }
}
