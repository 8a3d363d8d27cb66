package com.ixsafen.blazesdk.networking

import android.os.Bundle
import android.os.Looper
import app.analytics.AnalyticsApiHolder
import app.dependencies.DependencyInitializer
import app.dependencies.ProcessLifecycleObserver
import app.coroutine.state.TokenProvider
import app.moments.MomentsRepositoryImpl
import com.ixsafen.blazesdk.features.stories.repos.StoriesRepositoryImpl
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.runBlocking
import mediacache.RealMediaCache
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicInteger
import org.robolectric.Shadows.shadowOf

/**
 * The SDK started with the manifest's base address pointing at a local mock server, and undone.
 * The SDK's own start-up calls (session, ping, configuration) get "not found" and are taken off the
 * server's record, so a test's requests and enqueued answers are its own.
 */
object SdkOnMockServer {
    private val ownCalls = listOf("/Users/refreshToken", "/ping", "/AppConfigurations")
    private val ownCallsServed = AtomicInteger()

    /** [init] starts the SDK (by default directly, with api key key-1). */
    fun start(server: MockWebServer, init: () -> Unit = { BlazeSDK.init("key-1", "u1", 0, BlazeCachingLevel.DEFAULT, "US", null, null, null, {}) {} }) {
        // A resume before the SDK's first start waits in its configuration fetch for the init below.
        // The wait ends after some 10 s, so a resume that never ends fails a test instead of stalling the run.
        repeat(2000) {
            if (ProcessLifecycleObserver.resumeJob?.isActive == true && DependencyInitializer.finished.isCompleted) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
        }
        ownCallsServed.set(0)
        server.dispatcher = object : QueueDispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (ownCalls.any { request.path!!.startsWith(it) }) MockResponse().setResponseCode(404).also { ownCallsServed.incrementAndGet() }
                else super.dispatch(request)
        }
        BlazeSDK::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        RuntimeEnvironment.getApplication().applicationInfo.metaData = Bundle().apply { putString(BlazeNetwork.BASE_URL_KEY, server.url("/").toString()) }
        init()
        runBlocking { DependencyInitializer.runWithTimeout() }
        repeat(server.requestCount) { server.takeRequest() }
    }

    /** The next request a test made, passing over the SDK's own calls (its resume fetches the configuration). */
    fun takeRequest(server: MockWebServer): RecordedRequest =
        generateSequence { server.takeRequest() }.first { r -> ownCalls.none { r.path!!.startsWith(it) } }

    /** How many requests the test made, the SDK's own calls left out. */
    fun requestCount(server: MockWebServer) = server.requestCount - ownCallsServed.get()

    fun stop(server: MockWebServer) {
        AnalyticsApiHolder.videosApi = null
        AnalyticsApiHolder.storiesApi = null
        MomentsRepositoryImpl.api = null
        MomentsRepositoryImpl.momentsFlow.value = emptyMap()
        AnalyticsApiHolder.userManagementApi = null
        AnalyticsApiHolder.appConfigurationApi = null
        RealMediaCache.remote = null
        RealMediaCache.videosFlow.value = emptyMap()
        StoriesRepositoryImpl.entryResults.clear()
        TokenProvider.token = null
        blazecore.BlazeState.session = null
        server.shutdown()
    }
}
