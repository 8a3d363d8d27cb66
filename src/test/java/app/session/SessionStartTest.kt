/*
 * Runs a whole app start against a MockWebServer. A session saved for user u1 sits in preferences,
 * MainActivity is set up, and then JavaScript's init is called for user u2. The test checks that
 * init refreshes the saved session with its refresh token and pings, and that the activity's
 * resume then fetches the logger configuration. It also checks that the new session and token are
 * kept, that the returned player config turns sharing on, and that a videos player opened through
 * playVideo shows an enabled share button. Requests are stored by path in a concurrent map because
 * the dispatcher runs on the server's threads.
 */
package app.session

import android.os.Bundle
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.player2.VideoPlayerViewHolder
import app.coroutine.state.TokenProvider
import app.dependencies.DependencyInitializer
import app.media.PlayerConfigUtils
import com.facebook.react.bridge.JavaOnlyMap
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity
import com.ixsafen.blazesdk.networking.BlazeNetwork
import com.ixsafen.rtnblazeima.RecordingPromise
import com.lorririo.MainActivity
import com.lorririo.MainApplication
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A process of its own (its own sandbox), so the SDK's start still waits for JavaScript's init. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.session"])
class SessionStartTest {
    @Test
    fun initWithASavedSessionRefreshesItAgainstTheServerAndPingsIt() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // What the app's previous run left: user u1's session.
        app.getSharedPreferences("blaze_session", 0).edit().putString("externalUserId", "u1")
            .putString("session", """{"accessToken":"a1","refreshToken":"r1","userId":"1"}""").commit()
        val requests = ConcurrentHashMap<String, RecordedRequest>()
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests[request.requestUrl!!.encodedPath] = request
                // Only the refresh path and the video lookup get bodies; every other request gets
                // an empty default response.
                return if (request.path!!.startsWith("/Users/refreshToken")) MockResponse().setBody("""{"accessToken":"a2",
                    "refreshToken":"r2","userId":"2","playerConfig":{"primaryId":"p","secondaryId":"q",
                    "contentIds":{"stories":"s","moments":"m","videos":"v"},"packageIds":{"stories":"s","moments":"m","videos":"v"}}}""")
                else if (request.path!!.startsWith("/Videos/ids")) MockResponse().setBody("""{"result":[{"id":"v5","shareUrl":"https://v.test/v5"}]}""")
                else MockResponse()
            }
        }
        // Points the SDK's base URL at the mock server through application meta-data, before the
        // activity or init runs.
        app.applicationInfo.metaData = Bundle().apply { putString(BlazeNetwork.BASE_URL_KEY, server.url("/").toString()) }
        // The app shows its screen before JavaScript inits the SDK; its resume fetches the logger configuration once init has run.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val options = JavaOnlyMap().apply { putString("apiKey", "k"); putString("externalUserId", "u2"); putInt("cachingSize", 0) }
        app.reactNativeHost.reactInstanceManager.callMethod("RTNBlazeSdk", "init", options, RecordingPromise())
        // Runs DependencyInitializer.runWithTimeout in a blocking coroutine before the recorded
        // requests are read.
        runBlocking { DependencyInitializer.runWithTimeout() }

        val refresh = requests.getValue("/Users/refreshToken")
        // The refresh is sent for the new user u2, yet it carries the refresh token r1 that was
        // saved for u1.
        assertEquals("/Users/refreshToken?externalUserId=u2&apiKey=k&clientPlatform=Android", refresh.path)
        assertEquals("r1", refresh.getHeader("RefreshToken"))
        assertEquals("/ping?apiKey=k&clientPlatform=Android", requests.getValue("/ping").path)
        // Polls up to 500 times, 10 ms apart (about 5 s), because the configuration request
        // arrives separately from init.
        repeat(500) { if (!requests.containsKey("/AppConfigurations")) Thread.sleep(10) }
        assertEquals("/AppConfigurations?types=LOGGER_CONFIGURATIONS&apiKey=k&clientPlatform=Android", requests.getValue("/AppConfigurations").path)
        // The new session is kept for u2, its token goes with the calls and its ids turn the players' share on,
        // as a videos player opened from JavaScript shows.
        assertEquals("u2", SessionService.getSavedInput())
        assertEquals("a2", TokenProvider.token)
        assertTrue(PlayerConfigUtils.isShareEnabled(BlazePlayerType.VIDEOS))
        app.reactNativeHost.reactInstanceManager.callMethod("RTNBlazeSdk", "playVideo", JavaOnlyMap().apply { putString("videoId", "v5") }, RecordingPromise())
        // Builds the activity from the intent that playVideo started and takes its player view.
        val player = Robolectric.buildActivity(VideosPlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().playerView!!
        var holder: VideoPlayerViewHolder? = null
        // Polls up to 500 times, idling the main looper on each pass, until the first page's view
        // holder has a playable.
        repeat(500) {
            if (holder?.playable == null) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
                holder = (player.binding.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0) as VideoPlayerViewHolder?
            }
        }
        // If no holder appeared during the polling, holder!! fails here before the share button is
        // checked.
        assertTrue(holder!!.binding.shareButton.isEnabled)
        server.shutdown()
    }
}
