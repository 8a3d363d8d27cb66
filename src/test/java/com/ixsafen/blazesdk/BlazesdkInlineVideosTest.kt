/*
 * Robolectric tests for the inline video fetch and preload lambdas. A fake VideosApi goes into
 * AnalyticsApiHolder.videosApi, the lambda is invoked, and the test checks the returned ApiResult,
 * the ids sent, the BlazeSDKCacher contents and the errors passed to the SDK delegate. The
 * delegate is installed when the test instance is built, so each test collects into its own
 * reported list. tearDown clears both the API holder and the delegate, so every test starts with
 * no service set. Each test uses its own video ids, so a cached entry from one lookup cannot
 * satisfy another test's check.
 */
package com.ixsafen.blazesdk

import app.analytics.AnalyticsApiHolder
import app.error.ApiResult
import app.error.ApiSuccess
import app.error.NetworkError
import caching.BlazeSDKCacher
import com.google.gson.JsonObject
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeSDKDelegate
import com.ixsafen.blazesdk.features.videos.apis.VideosApi
import com.ixsafen.blazesdk.features.videos.inline.FetchVideosLambda
import com.ixsafen.blazesdk.features.videos.inline.PreloadVideosLambda
import com.ixsafen.blazesdk.features.videos.models.responses.VideosResponse
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorReason
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BlazesdkInlineVideosTest {
    /**
     * The fake returns the supplied answer for every call. Only getVideosByIds records its
     * argument, so requestedIds counts just the id lookups that reached the service.
     */
    private class FakeVideosApi(private val answer: () -> ApiResult<VideosResponse>) : VideosApi {
        val requestedIds = mutableListOf<String?>()
        override suspend fun getVideosByLabel(maxItems: String?, labelsFilterExpression: String?, labelsPriority: String?, orderType: String?, geo: String?) = answer()
        override suspend fun getVideosByIds(orderType: String?, ids: String?): ApiResult<VideosResponse> {
            // Records the ids argument exactly as the lambda built it, for example "f1,f2" for two
            // ids.
            requestedIds += ids
            return answer()
        }
        /**
         * Likes always succeed, and no test here calls this method.
         */
        override suspend fun updateVideoLike(videoId: String?, liked: Boolean): ApiResult<Unit> = ApiSuccess(Unit)
    }

    /**
     * A minimal JSON video with an id and a title derived from it; video("f1") gets the title
     * "t-f1".
     */
    private fun video(id: String) = JsonObject().apply { addProperty("id", id); addProperty("title", "t-$id") }

    private val reported = mutableListOf<BlazeResult.Error>()

    /**
     * The delegate is global state on BlazeSDK. It is set here for each test instance and cleared
     * in tearDown, so errors reported by one test do not land in another's list.
     */
    init {
        BlazeSDK.delegate = object : BlazeSDKDelegate {
            override fun onErrorThrown(error: BlazeResult.Error) {
                reported += error
            }
        }
    }

    @After
    fun tearDown() {
        AnalyticsApiHolder.videosApi = null
        BlazeSDK.delegate = null
    }

    @Test
    fun fetchReturnsTheVideosAndCachesThemWhenAsked() = runBlocking {
        val api = FakeVideosApi { ApiSuccess(VideosResponse(2, listOf(video("f1"), video("f2")))) }
        AnalyticsApiHolder.videosApi = api

        // The second boolean decides whether fetched videos are saved: it is true here and false
        // in the next test, where nothing is cached.
        val result = FetchVideosLambda("entry", BlazeDataSourceType.Ids(listOf("f1", "f2")), true, true, BlazeCachingLevel.HIGH)()

        // Two ids produce a single request with the ids joined by a comma.
        assertEquals(listOf("f1,f2"), api.requestedIds)
        assertEquals(2, ((result as ApiSuccess).data as List<*>).size)
        // The saved entry keeps the caching level that was passed to the lambda, HIGH here.
        assertEquals(BlazeCachingLevel.HIGH, BlazeSDKCacher().cachedBlazeFeedVideo("f2")!!.cachingLevel)
    }

    @Test
    fun fetchWithoutSaveLeavesTheCacheAlone() = runBlocking {
        AnalyticsApiHolder.videosApi = FakeVideosApi { ApiSuccess(VideosResponse(1, listOf(video("n1")))) }
        FetchVideosLambda("entry", BlazeDataSourceType.Ids(listOf("n1")), true, false, BlazeCachingLevel.LOW)()
        // With saving off, the cacher has no entry for n1 after a successful fetch.
        assertNull(BlazeSDKCacher().cachedBlazeFeedVideo("n1"))
    }

    @Test
    fun remoteErrorIsReturnedUnchangedAndReported() = runBlocking {
        // This remote error carries both a message and a cause. The lambda must return this same
        // object and also report an error built from it to the delegate.
        val failure = NetworkError(message = "offline", cause = java.io.IOException("down"))
        AnalyticsApiHolder.videosApi = FakeVideosApi { failure }

        val result = FetchVideosLambda("entry", BlazeDataSourceType.Ids(listOf("x")), true, true, BlazeCachingLevel.DEFAULT)()

        assertSame(failure, result)
        assertEquals("offline", reported.single().message)
        // The reported error is given the FAILED_FETCHING_CONTENT reason but keeps the failure's
        // message and the identical cause object.
        assertEquals(ErrorReason.FAILED_FETCHING_CONTENT, reported.single().reason)
        assertSame(failure.cause, reported.single().cause)
    }

    @Test
    fun preloadReportsUnitAndLaterFetchesComeFromTheCache() = runBlocking {
        val api = FakeVideosApi { ApiSuccess(VideosResponse(1, listOf(video("p1")))) }
        AnalyticsApiHolder.videosApi = api
        val results = mutableListOf<BlazeResult<*>>()

        // Invoking the object runs the preload, and the trailing lambda receives its outcome as a
        // BlazeResult.
        PreloadVideosLambda("entry", BlazeDataSourceType.Ids(listOf("p1")), BlazeCachingLevel.DEFAULT) { results += it }()
        PreloadVideosLambda("entry", BlazeDataSourceType.Ids(listOf("p1")), BlazeCachingLevel.DEFAULT) { results += it }()

        assertEquals(listOf(BlazeResult.Success(Unit), BlazeResult.Success(Unit)), results)
        // The second preload is served from what the first one cached. Only one ids request
        // reaches the API, yet both callbacks still get Success(Unit).
        assertEquals(1, api.requestedIds.size)
    }

    @Test
    fun preloadFailureReachesTheCallbackAsPreloadError() = runBlocking {
        AnalyticsApiHolder.videosApi = FakeVideosApi { NetworkError(message = "timeout") }
        val results = mutableListOf<BlazeResult<*>>()

        PreloadVideosLambda("entry", BlazeDataSourceType.Ids(listOf("e9")), BlazeCachingLevel.DEFAULT) { results += it }()

        // A failed preload hands the callback an Error carrying the API's message, and the same
        // message is reported to the delegate as well.
        val error = results.single() as BlazeResult.Error
        assertEquals("timeout", error.message)
        assertTrue(reported.any { it.message == "timeout" })
    }

    @Test
    fun fetchBeforeTheServiceIsSetUpFailsAndIsReported() = runBlocking {
        // No API is set in this test. The lambda returns a RemoteError, reports the fixed "Videos
        // service is not set up" text and saves nothing to the cache.
        val result = FetchVideosLambda("entry", BlazeDataSourceType.Ids(listOf("u1")), false, true, BlazeCachingLevel.DEFAULT)()

        assertTrue(result is app.error.RemoteError)
        assertEquals("Videos service is not set up", reported.single().message)
        assertNull(BlazeSDKCacher().cachedBlazeFeedVideo("u1"))
    }
}
