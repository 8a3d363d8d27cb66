/*
 * Drives SessionParamsHandler with an AdSession config and a BranchSessionManager, then inspects
 * the params each HttpRequest ends up with. The handler picks fields by request path. A view start
 * gets the view code, session root and parent, ping time and the configured account code. A
 * session start gets sessionId, accountCode and beatTime. Offline event batches have a placeholder
 * in their data body replaced with a newly generated view code.
 */
package app.events

import app.analytics.ActiveSession
import app.analytics.AdSession
import app.analytics.AnalyticsConfig
import app.branch.BranchSessionManager
import app.playback.PlaybackFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import requests.HttpRequest

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionParamsHandlerTest {
    private val session = AdSession(RuntimeEnvironment.getApplication(), AnalyticsConfig()).apply { account.code = "acme" }
    private val handler = SessionParamsHandler().apply {
        config = session
        // These four values reappear in the requests below as the session key, session id, ping
        // time and beat time.
        sessionValues = BranchSessionManager(0).apply { prefs = "key1"; editor = "s1"; state = 5000; buffer = 30000 }
    }

    private fun handled(path: String, vararg params: Pair<String, Any?>) =
        HttpRequest("https://nqs.test", path).apply { this.params.putAll(params); handler.handle(this) }

    @Test
    fun viewRequestsGetCodesSessionAndPing() {
        handler.viewCode = "s1_1"
        session.activeSession = ActiveSession(PlaybackFlags(true))
        // The caller's own accountCode is overwritten with the one from the session config.
        val start = handled("/start", "accountCode" to "mine")
        assertEquals("key1", start.sessionKey)
        assertEquals(mapOf("code" to "s1_1", "sessionRoot" to "s1", "accountCode" to "acme", "pingTime" to 5000,
            "sessionParent" to "s1", "parentId" to "s1"), start.params)
        // The sessionRoot passed in is kept rather than replaced with the session id.
        val beat = handled("/infinity/session/start", "sessionRoot" to "r0")
        assertEquals(mapOf("sessionRoot" to "r0", "sessionId" to "s1", "accountCode" to "acme", "beatTime" to 30000), beat.params)
    }

    @Test
    fun offlineEventsGetAFreshViewCodeInTheirData() {
        val offline = HttpRequest("https://nqs.test", "/offlineEvents").apply { data = "[{\"code\":\"[VIEW_CODE]\"}]" }
        handler.handle(offline)
        // The new code is the session id from editor, an underscore and a suffix.
        assertTrue(handler.viewCode.startsWith("s1_"))
        assertEquals("[{\"code\":\"${handler.viewCode}\"}]", offline.data)
        // With no session id there is nothing to base a view code on, so refreshing clears it to
        // null.
        handler.sessionValues.editor = null
        handler.refreshViewCode()
        assertEquals(null, handler.viewCode)
    }
}
