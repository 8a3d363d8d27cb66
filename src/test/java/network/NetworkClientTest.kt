/*
 * Runs CallFactoryNetworkClient against an OkHttpClient whose only interceptor records each
 * request and answers at once. This lets a test see both the OkHttp request built from an
 * InternalRequest and the response turned back into the client's own type. The fail flag makes the
 * interceptor throw an IOException, to check that the failure reaches the caller.
 */
package network

import bridge.style.InternalHeaders
import bridge.style.InternalRequest
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

class NetworkClientTest {
    /**
     * JUnit makes a new test instance per test, so this list starts empty each time.
     */
    private val seen = mutableListOf<okhttp3.Request>()

    /**
     * The interceptor builds the response itself, so no connection is opened. Its two
     * Cache-Control headers differ only in case, to check that they are merged.
     */
    private fun client(fail: Boolean = false) = OkHttpClient.Builder().addInterceptor { chain ->
        seen += chain.request()
        if (fail) throw IOException("offline")
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .addHeader("Cache-Control", "max-age=60").addHeader("cache-control", "public")
            .body("png".toResponseBody("image/png".toMediaType())).build()
    }.build()

    @Test
    fun imageRequestGoesThroughOkHttpAndBack() = runBlocking {
        val request = InternalRequest(
            "http://127.0.0.1/a.png", "POST",
            InternalHeaders(mapOf("Accept" to listOf("image/png", "image/*"))),
            object : bridge.style.InternalRequestBody {
                override suspend fun readByteString() = "q".encodeUtf8()
            },
        )
        // The trailing lambda gets the result and returns it as is.
        val response = CallFactoryNetworkClient(client()).execute(request) { it }

        assertEquals(200, response.statusCode)
        // header names are lower-cased and grouped in order
        assertEquals(listOf("max-age=60", "public"), response.headers.data["cache-control"])
        // single() also checks that exactly one request went out. The two Accept values arrive as
        // separate entries, in order.
        assertEquals(listOf("image/png", "image/*"), seen.single().headers("Accept"))
        assertEquals("POST", seen.single().method)
    }

    @Test
    fun failedCallIsThrownToTheCaller() = runBlocking {
        val error = runCatching {
            // runCatching catches the thrown exception, so the test can check its type instead of
            // failing.
            CallFactoryNetworkClient(client(fail = true)).execute(InternalRequest("http://127.0.0.1/b.png")) { it }
        }.exceptionOrNull()
        assertTrue(error is IOException)
    }
}
