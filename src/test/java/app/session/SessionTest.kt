/*
 * Checks the SDK's JavaScript-facing calls and its session handling against a MockWebServer, which
 * SdkOnMockServer starts before each test and stops after it. Each test makes one path answer with
 * a body, so every other request gets 404, then drives the app and waits by polling while idling
 * the main looper. The tests cover the logger configuration fetch on resume, setting the external
 * user id, passing a stories trigger and order flag to the player, and reuse of a saved session.
 */
package app.session

import android.os.Looper
import app.config.SdkConfigHolder
import app.dependencies.DependencyInitializer
import app.error.ApiSuccess
import app.error.NotFoundHttpError
import app.logconfig.LogLevel
import com.ixsafen.blazesdk.networking.SdkOnMockServer
import com.ixsafen.blazesdk.user_management.models.responses.UserManagementResponse
import app.coroutine.state.TokenProvider
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.ixsafen.blazesdk.features.stories.players.ui.StoriesPlayerActivity
import com.ixsafen.blazesdk.features.stories.repos.StoriesRepositoryImpl
import com.ixsafen.blazesdk.players.models.PlayerEntrySource
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.rtnblazeima.RecordingPromise
import com.ixsafen.rtnblazesdk.utils.parsing.JsonUtils
import com.lorririo.MainActivity
import com.lorririo.MainApplication
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val server = MockWebServer()

    @Before
    fun initOnTheMockServer() = SdkOnMockServer.start(server)

    @After
    fun noNetwork() {
        // Clears the saved session and the held config so that the next test starts with neither.
        SessionService.save(null, null)
        SdkConfigHolder.config = null
        SdkOnMockServer.stop(server)
    }

    /**
     * Requests whose path starts with path get body, and all others get 404.
     */
    private fun answer(path: String, body: String) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith(path)) MockResponse().setBody(body) else MockResponse().setResponseCode(404)
        }
    }

    /**
     * Polls condition for up to 10 s, idling the main looper and sleeping 10 ms between checks,
     * then idles once more so that tasks posted at the end also run. It does not fail on timeout;
     * the assertions that follow catch that.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Calls method on the RTNBlazeSdk module with args and a fresh RecordingPromise, and returns
     * the promise so the test can inspect what it recorded.
     */
    private fun call(method: String, vararg args: Any?) = RecordingPromise().also {
        (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager.callMethod("RTNBlazeSdk", method, *args, it)
    }

    @Test
    fun theLoggerConfigurationIsFetchedWhenTheAppResumes() {
        answer("/AppConfigurations", """{"logConfig":{"minLevel":"ERROR"}}""")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { SdkConfigHolder.config != null }
        assertEquals(LogLevel.ERROR, SdkConfigHolder.config!!.logConfig!!.minLevel)
        // enabled is expected to be true even though the body sets only minLevel.
        assertTrue(SdkConfigHolder.config!!.logConfig!!.enabled)
        assertEquals("/AppConfigurations?types=LOGGER_CONFIGURATIONS&apiKey=key-1&clientPlatform=Android", server.takeRequest().path)
    }

    @Test
    fun jsSetExternalUserIdLogsTheUserInAndAnEmptyIdIsRefused() {
        answer("/Users/externalUserId", """{"accessToken":"a3","refreshToken":"r3","userId":"3"}""")
        // The id is passed with spaces around it, and the request path shows it trimmed to u3.
        val login = call("setExternalUserId", " u3 ")
        waitFor { BlazeSDK.externalUserId == "u3" }
        assertEquals("/Users/externalUserId?externalUserId=u3&apiKey=key-1&clientPlatform=Android", server.takeRequest().path)
        assertEquals("a3", TokenProvider.token)
        assertNull(login.rejected)
        // A blank id is refused: the third rejected argument is a map whose details JSON has the
        // reason FAILED_TO_SET_EXTERNAL_USER_ID.
        val empty = call("setExternalUserId", " ")
        assertEquals("FAILED_TO_SET_EXTERNAL_USER_ID", JsonUtils.getGson().fromJson((empty.rejected!![2] as ReadableMap).getString("details"), Map::class.java)["reason"])
    }

    @Test
    fun jsPlayStoriesPassesOnItsTriggerAndReadStatusOrder() {
        answer("/Stories/ids", """{"totalItems":1,"result":[{"id":"s9"}]}""")
        val source = JavaOnlyMap().apply { putArray("ids", JavaOnlyArray().apply { pushString("s9") }) }
        // The trigger universal_link is expected to come out as the DEEPLINK entry source, and
        // orderByReadStatus false as the story's ordering flag.
        call("playStories", JavaOnlyMap().apply { putMap("dataSource", source); putString("triggerSource", "universal_link"); putBoolean("orderByReadStatus", false) })
        waitFor { StoriesPlayerActivity.args?.sourceIdentifier == "s9" }
        assertFalse(StoriesRepositoryImpl.entryStoriesInfo.getValue("s9").shouldOrderContentByReadStatus)
        assertEquals(PlayerEntrySource.DEEPLINK, StoriesPlayerActivity.args!!.playerSessionTracker.entrySource)
    }

    @Test
    fun aSavedSessionIsReusedForItsUserAndARefusedRefreshForAnotherKeepsIt() = runBlocking {
        SessionService.save("u1", UserManagementResponse("a", "r", "1"))
        // For u1, the first result is the saved session itself, wrapped as ApiSuccess.
        assertEquals(ApiSuccess(UserManagementResponse("a", "r", "1")), DependencyInitializer.initializeDependencies("u1")[0])
        // For u2, the first result is a NotFoundHttpError, and the saved u1 session and its access
        // token are still in place afterwards.
        assertTrue(DependencyInitializer.initializeDependencies("u2")[0] is NotFoundHttpError)
        assertEquals("u1", SessionService.getSavedInput())
        assertEquals("a", SessionService.getAccessToken())
    }
}
