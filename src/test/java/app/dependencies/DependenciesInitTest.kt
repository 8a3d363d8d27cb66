package app.dependencies

import app.error.ApiSuccess
import app.error.NullResponseError
import app.session.SessionService
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.user_management.models.responses.UserManagementResponse
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DependenciesInitTest {
    @After
    fun clearSession() {
        SessionService.save(null, null)
    }

    @Test
    fun processCreateInitialisesOnceTheSdkIsReadyAndReleasesWaitingCalls() = runBlocking {
        BlazeSDK.externalUserId = "user-1"
        val init = async(Dispatchers.IO) { SdkInitCoroutine().run() }
        val waiting = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { DependencyInitializer.runWithTimeout() }
        assertFalse(DependencyInitializer.finished.isCompleted)
        DependencyInitializer.ready.complete()
        init.await()
        waiting.await()
        assertTrue(DependencyInitializer.finished.isCompleted)
    }

    @Test
    fun storedSessionOfTheSameUserIsReused() = runBlocking {
        SessionService.save("user-1", UserManagementResponse("access", "refresh", "42"))
        val (session, ping) = DependencyInitializer.initializeDependencies("user-1")
        assertEquals(ApiSuccess(UserManagementResponse("access", "refresh", "42")), session)
        assertEquals(false, ping)
    }

    @Test
    fun anotherUserForcesATokenRefresh() = runBlocking {
        SessionService.save("user-1", UserManagementResponse("access", "refresh", "42"))
        // The stand-in session service has no backend, so the refresh gets no response.
        val (session, _) = DependencyInitializer.initializeDependencies("user-2")
        assertTrue(session is NullResponseError)
    }
}
