/*
 * Checks how MomentsViewModel restores a session saved in Prefs, drops it once its expiry date has
 * passed, clears it on request, and how guard stops a flow from emitting after the session has
 * expired. Each test uses its own Prefs key so stored sessions do not leak between tests.
 */
package blaze.widget.coroutines

import app.prefs.Prefs
import java.util.Date
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutinesTest {
    @Test
    fun refreshLoadsTheStoredSessionAndKeepsItUntilItsDatePasses() = runBlocking {
        // The expiry is one minute ahead, so the session is still valid.
        Prefs.save("moments-a", "session-a", Date(System.currentTimeMillis() + 60_000))
        val store = MomentsViewModel("moments-a")
        MomentsViewModel.refreshSession(store)
        assertEquals("session-a", store.session)
        assertFalse(store.expired)
    }

    @Test
    fun refreshDropsAnExpiredSessionAndClearsItsPrefs() = runBlocking {
        // The expiry is one second in the past, so refresh marks the store expired and deletes the
        // stored value.
        Prefs.save("moments-b", "session-b", Date(System.currentTimeMillis() - 1_000))
        val store = MomentsViewModel("moments-b")
        MomentsViewModel.refreshSession(store)
        assertTrue(store.expired)
        assertNull(store.session)
        assertNull(Prefs.load("moments-b"))
    }

    @Test
    fun aSessionWithoutExpiryNeverExpires() = runBlocking {
        // Saved without a date, the session is kept.
        Prefs.save("moments-c", "session-c")
        val store = MomentsViewModel("moments-c")
        MomentsViewModel.refreshSession(store)
        assertEquals("session-c", store.session)
        assertFalse(store.expired)
    }

    @Test
    fun clearSessionRemovesTheStoredValue() = runBlocking {
        Prefs.save("moments-d", "session-d")
        MomentsViewModel("moments-d").clearSession()
        assertNull(Prefs.load("moments-d"))
    }

    @Test
    fun guardedFlowDeliversOnlyWhileTheSessionIsLive() = runBlocking {
        val store = MomentsViewModel("moments-e")
        assertEquals(listOf(1, 2), store.guard(flowOf(1, 2)).toList())
        store.onExpired()
        // After onExpired the guarded flow completes without emitting.
        assertEquals(emptyList<Any?>(), store.guard(flowOf(1, 2)).toList())
    }
}
