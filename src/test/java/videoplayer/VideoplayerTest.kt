/*
 * Tests VideosViewModel loading through a fake VideosApi placed in AnalyticsApiHolder. Each
 * getVideosByIds call records its ids argument and returns one video, "v" followed by a running
 * count, so the number of calls shows in the ids. Results arrive asynchronously, so the tests poll
 * with waitFor. They check the cache in RealMediaCache, the fixed error message when no API is
 * set, and reloads caused by VideosRepository flows until clear is called.
 */
package videoplayer

import android.app.Application
import app.analytics.AnalyticsApiHolder
import app.error.ApiSuccess
import base.BaseViewModel
import com.google.gson.JsonObject
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.videos.apis.VideosApi
import com.ixsafen.blazesdk.features.videos.models.responses.VideosResponse
import data.VideosRepository
import network.ApiResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicInteger
import mediacache.RealMediaCache

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoplayerTest {
    /**
     * Increased inside the fake API and read by the test thread.
     */
    private val calls = AtomicInteger()
    private val requested = mutableListOf<String?>()

    private fun video(id: String) = JsonObject().apply { addProperty("id", id) }

    private val api = object : VideosApi {
        override suspend fun getVideosByLabel(maxItems: String?, labelsFilterExpression: String?, labelsPriority: String?, orderType: String?, geo: String?): ApiResult<VideosResponse> =
            throw AssertionError("labels not asked")

        override suspend fun getVideosByIds(orderType: String?, ids: String?): ApiResult<VideosResponse> {
            // Guarded because the list is written inside the API call and read by the test.
            synchronized(requested) { requested += ids }
            // The first call returns "v1", the second "v2".
            return ApiSuccess(VideosResponse(null, listOf(video("v${calls.incrementAndGet()}"))))
        }

        override suspend fun updateVideoLike(videoId: String?, liked: Boolean): ApiResult<Unit> = ApiSuccess(Unit)
    }

    private fun viewModel(id: String) = VideosViewModel().apply {
        widgetId = id
        // The ids "a" and "b" are sent as the single string "a,b".
        dataSourceType = BlazeDataSourceType.Ids(listOf("a", "b"))
    }

    /**
     * Checks every 10 ms and fails after 5 seconds.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(10)
        }
    }

    @After
    fun tearDown() {
        // Clears the static API after each test; the failure test relies on it being null.
        AnalyticsApiHolder.videosApi = null
    }

    @Test
    fun reloadLoadsTheWidgetsVideosIntoItsCache() {
        AnalyticsApiHolder.videosApi = api
        val vm = viewModel("w1")
        vm.reload()
        waitFor { vm.videos() != null }
        // One request, with the ids joined as "a,b".
        assertEquals(listOf("a,b"), requested)
        assertEquals(listOf("v1"), RealMediaCache.getCachedVideos("w1").map { it.id })
        vm.clear()
    }

    @Test
    fun failedLoadShowsTheFixedMessage() {
        // No API is set here, so the load fails.
        val vm = viewModel("w2")
        vm.reload()
        waitFor { vm.uiState.value is BaseViewModel.UiState.Error }
        assertEquals("Failed to load videos", (vm.uiState.value as BaseViewModel.UiState.Error).result.message)
        vm.clear()
    }

    @Test
    fun changesForThisWidgetReloadItUntilCleared() {
        AnalyticsApiHolder.videosApi = api
        val vm = viewModel("w3")
        vm.initialize()
        vm.observeUpdates()
        // Waits until both flows have subscribers, so the emits below are seen.
        waitFor { VideosRepository.changedIds.subscriptionCount.value > 0 && VideosRepository.events.subscriptionCount.value > 0 }
        // An id for another widget starts nothing; only "w3" leads to the first call.
        VideosRepository.changedIds.tryEmit("other")
        VideosRepository.changedIds.tryEmit("w3")
        waitFor { calls.get() == 1 }
        // The start index for "w3" comes from indexById.
        VideosRepository.indexById.value = mapOf("w3" to 4)
        waitFor { vm.startIndex.value == 4 }
        // Any emission on events reloads the widget.
        VideosRepository.events.tryEmit(Unit)
        waitFor { calls.get() == 2 }
        vm.clear()
        // After clear the subscriptions end, so a later emit must add no call.
        waitFor { VideosRepository.events.subscriptionCount.value == 0 }
        VideosRepository.events.tryEmit(Unit)
        Thread.sleep(100)
        assertEquals(2, calls.get())
        // After two loads the view model holds two videos, one from each call.
        assertTrue(vm.videos()!!.size == 2)
    }
}
