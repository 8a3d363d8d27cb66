package app.session

import android.os.Looper
import app.config.SdkConfigHolder
import app.dependencies.DependencyInitializer
import app.error.ApiSuccess
import app.error.NotFoundHttpError
import app.logconfig.LogLevel
import com.ixsafen.blazesdk.networking.SdkOnMockServer
import com.ixsafen.blazesdk.user_management.models.responses.UserManagementResponse
import com.lorririo.MainActivity
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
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
        SessionService.save(null, null)
        SdkConfigHolder.config = null
        SdkOnMockServer.stop(server)
    }

    private fun answer(path: String, body: String) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith(path)) MockResponse().setBody(body) else MockResponse().setResponseCode(404)
        }
    }

    @Test
    fun theLoggerConfigurationIsFetchedWhenTheAppResumes() {
        answer("/AppConfigurations", """{"logConfig":{"minLevel":"ERROR"}}""")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val end = System.currentTimeMillis() + 10_000
        while (SdkConfigHolder.config == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(LogLevel.ERROR, SdkConfigHolder.config!!.logConfig!!.minLevel)
        assertTrue(SdkConfigHolder.config!!.logConfig!!.enabled)
        assertEquals("/AppConfigurations?types=LOGGER_CONFIGURATIONS&apiKey=key-1&clientPlatform=Android", server.takeRequest().path)
    }

    @Test
    fun aSavedSessionIsReusedForItsUserAndARefusedRefreshForAnotherKeepsIt() = runBlocking {
        SessionService.save("u1", UserManagementResponse("a", "r", "1"))
        assertEquals(ApiSuccess(UserManagementResponse("a", "r", "1")), DependencyInitializer.initializeDependencies("u1")[0])
        assertTrue(DependencyInitializer.initializeDependencies("u2")[0] is NotFoundHttpError)
        assertEquals("u1", SessionService.getSavedInput())
        assertEquals("a", SessionService.getAccessToken())
    }
}
