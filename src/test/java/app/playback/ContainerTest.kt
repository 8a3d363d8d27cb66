/*
 * Checks ContainerLoader, which runs a caller-supplied suspend load for a container id and turns
 * its outcome into a BlazeResult. Loads for the same id run one at a time: a caller that arrives
 * during a load waits for it to finish, then runs its own load rather than sharing the first
 * result. Remote errors and thrown exceptions become BlazeResult.Error values tagged with the
 * container id. The last test checks that PlaybackPositionPoller reports position to its callback
 * only once the player holds the source's item.
 */
package app.playback

import V1.D_2
import V1.MediaItem
import app.content.Playable
import app.error.ApiSuccess
import app.error.NetworkError
import app.result.ApiResult
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorReason
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playables.PlayableContent
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel

@RunWith(RobolectricTestRunner::class)
class ContainerTest {
    @Test
    fun aSecondCallerWaitsForTheFirstLoadThenLoadsAgain() = runBlocking {
        val loader = ContainerLoader()
        var loads = 0
        // The first load holds the container for 50 ms. The 10 ms pause makes sure it has started
        // before the second call arrives.
        val first = async { loader.loadContainer("c1") { loads++; delay(50); ApiSuccess("body$loads") } }
        delay(10)
        val second = async { loader.loadContainer("c1") { loads++; ApiSuccess("again$loads") } }
        assertEquals(BlazeResult.Success("body1"), first.await())
        // loads reached 2, so the second caller ran its own lambda after the first finished
        // instead of reusing "body1".
        assertEquals(BlazeResult.Success("again2"), second.await())
    }

    @Test
    fun callersAfterAFinishedLoadStillLoadOneAtATime() = runBlocking {
        val loader = ContainerLoader()
        loader.loadContainer("c5") { ApiSuccess("first") }
        var running = 0
        // most records the peak number of loads running at the same time.
        var most = 0
        val load: suspend () -> ApiSuccess = {
            most = maxOf(most, ++running)
            delay(50)
            running--
            ApiSuccess("again")
        }
        listOf(async { loader.loadContainer("c5", load) }, async { loader.loadContainer("c5", load) }).forEach { it.await() }
        // A peak of 1 means the two concurrent callers never overlapped, even though an earlier
        // load for c5 had already completed.
        assertEquals(1, most)
    }

    @Test
    fun aFirstLoadThatThrowsStillReleasesTheWaitingCaller() = runBlocking {
        val loader = ContainerLoader()
        val release = CompletableDeferred<Unit>()
        // Both callers run on one thread of their own: the first is inside its load when the second comes.
        newSingleThreadContext("loads").use { thread ->
            val callers = CoroutineScope(thread)
            // The first load suspends on release, so it is still running when the second caller
            // arrives and must wait.
            callers.launch { loader.loadContainer("c4") { release.await(); throw IllegalStateException("offline") } }
            val second = callers.async { loader.loadContainer("c4") { ApiSuccess("retry") } }
            withTimeout(10_000) {
                // On the single thread, this empty coroutine runs only after both callers have
                // reached their suspension points.
                callers.async {}.await() // both callers are now waiting
                release.complete(Unit)
                // The second caller gets its own result even though the first load ended by
                // throwing. The timeout turns a caller left waiting into a failure instead of a
                // hang.
                assertEquals(BlazeResult.Success("retry"), second.await())
            }
        }
    }

    @Test
    fun remoteErrorsAndThrowsBecomeErrorResultsWithTheContainerId() = runBlocking {
        val caught = mutableListOf<Throwable>()
        val catcher = BlazeSDK.globalThrowableCatcher
        // Thrown exceptions are reported through the global catcher, so it is swapped for a
        // recorder and restored in finally to keep other tests unaffected.
        BlazeSDK.globalThrowableCatcher = { t, _ -> caught += t }
        try {
            val remote = ContainerLoader().loadContainer("c2") { NetworkError("offline") } as BlazeResult.Error
            assertEquals(ErrorReason.FAILED_FETCHING_CONTENT, remote.reason)
            assertEquals("offline", remote.message)
            // The metadata carries only the container id, keyed as containerId.
            assertEquals(mapOf("containerId" to "c2"), remote.metadata)
            val thrown = ContainerLoader().loadContainer("c3") { throw IllegalStateException("boom") } as BlazeResult.Error
            assertEquals(ErrorReason.UNEXPECTED, thrown.reason)
            // single() also checks that exactly one throwable reached the catcher, so the remote
            // error was not reported through it.
            assertEquals("boom", caught.single().message)
        } finally {
            BlazeSDK.globalThrowableCatcher = catcher
        }
    }

    @Test
    fun positionIsReportedOnlyWhileTheSourceIsTheCurrentItem() = runBlocking {
        val player = D_2(null)
        val reports = mutableListOf<Pair<Long, Long>>()
        val source = Playable("v1", PlayableContent.Video(VideoModel("v1")))
        val poll = launch { PlaybackPositionPoller(PlayerController(player), source) { p, d -> reports += p to d }.run() }
        delay(40)
        // With no media item set, the poller reports nothing.
        assertTrue(reports.isEmpty())
        player.setMediaItem(MediaItem("v1", 9000))
        player.j(1200, 5)
        delay(40)
        poll.cancel()
        // After an item whose id matches the source's is set, the first report is expected to be
        // position 1200 and duration 9000.
        assertEquals(1200L to 9000L, reports.first())
    }
}
