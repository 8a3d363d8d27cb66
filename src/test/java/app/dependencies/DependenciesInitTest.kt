/*
 * Checks that SdkInitCoroutine waits on DependencyInitializer.ready before initialising. A caller
 * parked in runWithTimeout is released once initialisation completes finished.
 */
package app.dependencies

import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DependenciesInitTest {
    @Test
    fun processCreateInitialisesOnceTheSdkIsReadyAndReleasesWaitingCalls() = runBlocking {
        BlazeSDK.externalUserId = "user-1"
        val init = async(Dispatchers.IO) { SdkInitCoroutine().run() }
        // UNDISPATCHED runs the waiter on the current thread up to its first suspension, so it is
        // already waiting before ready completes.
        val waiting = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { DependencyInitializer.runWithTimeout() }
        // Nothing is finished before ready completes, even with externalUserId set.
        assertFalse(DependencyInitializer.finished.isCompleted)
        DependencyInitializer.ready.complete()
        init.await()
        waiting.await()
        assertTrue(DependencyInitializer.finished.isCompleted)
    }
}
