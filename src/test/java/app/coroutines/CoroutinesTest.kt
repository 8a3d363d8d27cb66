/*
 * Covers two small pieces. GlobalErrorHandler acts as a coroutine exception handler that forwards
 * uncaught failures to BlazeSDK.globalThrowableCatcher. Clock2 converts its nanosecond source to
 * milliseconds.
 */
package app.coroutines

import app.clock.Clock2
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoroutinesTest {
    @Test
    fun uncaughtCoroutineErrorGoesToTheSdkCatcher() {
        val caught = ArrayList<Pair<Throwable, String?>>()
        // The catcher is global, so the previous value is restored in finally for other tests.
        val before = BlazeSDK.globalThrowableCatcher
        BlazeSDK.globalThrowableCatcher = { t, m -> caught.add(t to m) }
        try {
            val boom = IllegalStateException("boom")
            // SupervisorJob keeps the child failure from cancelling the scope. Unconfined runs the
            // launch on the calling thread, so the throw reaches the handler before join returns.
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined + GlobalErrorHandler(CoroutineExceptionHandler.Key))
            runBlocking { scope.launch { throw boom }.join() }
            assertEquals(1, caught.size)
            assertSame(boom, caught[0].first)
            // The handler forwards only the throwable, with a null message.
            assertNull(caught[0].second)
        } finally {
            BlazeSDK.globalThrowableCatcher = before
        }
    }

    @Test
    fun clockMillisTruncateTheNanos() {
        val clock = Clock2 { 1_999_999L }
        // 1,999,999 ns is 1.999999 ms, which truncates to 1 rather than rounding to 2.
        assertEquals(1L, clock.now())
    }
}
