/*
 * Checks two SDK network paths under Robolectric against a local mock server. Preparing videos by
 * ids fills the media cache, and a like sends the user token and turns a 500 answer into a server
 * error. Each test enqueues its answer, waits on the SDK with a ten-second bound, and then reads
 * the request the SDK sent through SdkOnMockServer, which passes over the SDK's own start-up
 * calls.
 */
package com.ixsafen.blazesdk.networking

import app.analytics.AnalyticsApiHolder
import app.coroutine.state.TokenProvider
import android.os.Bundle
import app.error.ServerHttpErrorRemote
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mediacache.RealMediaCache
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BlazeNetworkTest {
    private val server = MockWebServer()

    /** The SDK starts with the manifest's base address pointing at the local mock server. */
    @Before
    fun initOnTheMockServer() = SdkOnMockServer.start(server)

    /**
     * Clears the SDK's shared holders, cache, token and session and shuts the server, so the next
     * test starts without this test's state.
     */
    @After
    fun noNetwork() = SdkOnMockServer.stop(server)

    @Test
    fun prepareVideosFetchesTheVideosByIdsIntoTheCache() {
        server.enqueue(MockResponse().setBody("""{"totalItems":2,"result":[{"id":"v1"},{"id":"v2"}]}"""))
        // The SDK's callback completes this deferred, which lets the test wait on an asynchronous
        // answer with a timeout.
        val done = CompletableDeferred<BlazeResult<*>>()
        BlazeSDK.prepareVideos(BlazeDataSourceType.Ids(listOf("v1", "v2")), null) { done.complete(it) }
        assertEquals(BlazeResult.Success(Unit), runBlocking { withTimeout(10_000) { done.await() } })
        // The two ids are joined by a comma, sent as %2C. The api key key-1 given by the start
        // helper travels as a query parameter.
        assertEquals("/Videos/ids?OrderType=manual&Ids=v1%2Cv2&apiKey=key-1&clientPlatform=Android", SdkOnMockServer.takeRequest(server).path)
        // The cache is keyed by the ids joined with a comma, the same text as the request's Ids
        // parameter.
        assertEquals(listOf("v1", "v2"), RealMediaCache.getCachedVideos("v1,v2").map { it.id })
    }

    @Test
    fun aLikeCarriesTheUserTokenAndAServerFailureIsMapped() {
        // Set before the call so the like request can carry it as the Authorization header checked
        // below.
        TokenProvider.token = "t-1"
        server.enqueue(MockResponse().setResponseCode(500))
        val result = runBlocking { withTimeout(10_000) { RealMediaCache.updateLike("e1", "v1", true) } }
        assertEquals(500, (result as ServerHttpErrorRemote).code)
        val request = SdkOnMockServer.takeRequest(server)
        assertEquals(listOf("PUT", "/Videos/like?videoId=v1&setLiked=true&apiKey=key-1", "t-1"),
            listOf(request.method, request.path, request.getHeader("Authorization")))
    }
}
