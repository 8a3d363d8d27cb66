package com.ixsafen.blazesdk.networking

import android.os.Bundle
import app.analytics.AnalyticsApiHolder
import app.coroutine.state.TokenProvider
import app.moments.MomentsRepositoryImpl
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import mediacache.RealMediaCache
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RuntimeEnvironment

/** The SDK started with the manifest's base address pointing at a local mock server, and undone. */
object SdkOnMockServer {
    /** [init] starts the SDK (by default directly, with api key key-1). */
    fun start(server: MockWebServer, init: () -> Unit = { BlazeSDK.init("key-1", "u1", 0, BlazeCachingLevel.DEFAULT, "US", null, null, null, {}) {} }) {
        BlazeSDK::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        RuntimeEnvironment.getApplication().applicationInfo.metaData = Bundle().apply { putString(BlazeNetwork.BASE_URL_KEY, server.url("/").toString()) }
        init()
    }

    fun stop(server: MockWebServer) {
        AnalyticsApiHolder.videosApi = null
        AnalyticsApiHolder.storiesApi = null
        MomentsRepositoryImpl.api = null
        MomentsRepositoryImpl.momentsFlow.value = emptyMap()
        RealMediaCache.remote = null
        TokenProvider.token = null
        server.shutdown()
    }
}
