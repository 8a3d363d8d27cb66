/*
 * Tests the Retrofit declaration of VideosApi without any network. An OkHttp interceptor records
 * each request and answers with a 200 "{}" response, and a converter turns every body into an
 * ApiSuccess holding its text. Each test then inspects the one recorded request: its method, path,
 * query parameters and, through Retrofit's Invocation tag, the annotations on the called interface
 * method.
 */
package com.ixsafen.blazesdk

import app.error.AbstractErrorBase
import app.error.ApiSuccess
import com.ixsafen.blazesdk.features.videos.apis.VideosApi
import com.ixsafen.blazesdk.networking.annotations.BlazeNetworkRequest
import com.ixsafen.blazesdk.user_management.annotations.AuthNeeded
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Converter
import retrofit2.Invocation
import retrofit2.Retrofit
import java.lang.reflect.Type

class BlazesdkVideosApiTest {
    /**
     * The interceptor fills this list. Each test makes one call, so single() both reads the
     * request and asserts that exactly one went out.
     */
    private val sent = mutableListOf<Request>()

    /** Answers every call locally and hands each body back as an ApiSuccess of its text. */
    private val api: VideosApi = Retrofit.Builder()
        .baseUrl("http://127.0.0.1/v1/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            sent += chain.request()
            // The interceptor never calls chain.proceed, so no request leaves the process. The
            // response is built directly around the recorded request.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody("application/json".toMediaType())).build()
        }.build())
        .addConverterFactory(object : Converter.Factory() {
            // This factory serves every response type, so any call returns an ApiSuccess of the
            // raw body text.
            override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
                Converter<ResponseBody, AbstractErrorBase> { ApiSuccess(it.string()) }
        })
        .build().create(VideosApi::class.java)

    @Test
    fun videosByLabelIsAGetWithTheLabelQueries() = runBlocking {
        api.getVideosByLabel("10", "sports", null, "Newest", "US")
        val request = sent.single()
        assertEquals("GET", request.method)
        // The path joins the base URL's /v1/ with the method's relative path. Query names keep
        // their declared case, as MaxItems and Geo show.
        assertEquals("/v1/Videos", request.url.encodedPath)
        assertEquals("10", request.url.queryParameter("MaxItems"))
        assertEquals("sports", request.url.queryParameter("labelsFilterExpression"))
        // A null argument leaves the query parameter out entirely, so queryParameter returns null.
        assertEquals(null, request.url.queryParameter("labelsPriority"))
        assertEquals("US", request.url.queryParameter("Geo"))
    }

    @Test
    fun likeIsAnAuthenticatedPutWithoutClientPlatform() = runBlocking {
        api.updateVideoLike("v1", true)
        val request = sent.single()
        assertEquals("PUT", request.method)
        assertEquals("/v1/Videos/like", request.url.encodedPath)
        assertEquals("true", request.url.queryParameter("setLiked"))
        // Retrofit tags each request with an Invocation, which gives the interface method so its
        // annotations can be read.
        val method = request.tag(Invocation::class.java)!!.method()
        val marks = method.getAnnotation(BlazeNetworkRequest::class.java)!!
        // The like call must carry the API key and need auth, but must not send the client
        // platform.
        assertTrue(marks.includeApiKey)
        assertFalse(marks.includeClientPlatform)
        assertTrue(method.isAnnotationPresent(AuthNeeded::class.java))
    }

    @Test
    fun videosByIdsSendsTheJoinedIds() = runBlocking {
        api.getVideosByIds(null, "a,b")
        assertEquals("/v1/Videos/ids", sent.single().url.encodedPath)
        assertEquals("a,b", sent.single().url.queryParameter("Ids"))
    }
}
