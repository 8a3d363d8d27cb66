/*
 * Covers the tracker's network and payload pieces: how HttpEmitter builds its collector URI and
 * HTTP client from TrackerConfig, how EventPayload wraps one or more TrackerPayloads, how
 * StoredCookieJar keeps cookies across jar instances, how CookieWrapper parses and keys a cookie,
 * and how TrackerPayload stores JSON either plain or Base64-encoded. Cookie storage goes through
 * the Robolectric application context.
 */
package app.tracker

import org.robolectric.RuntimeEnvironment
import android.app.Application
import android.content.Context
import org.robolectric.annotation.Config
import cookies.StoredCookieJar
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payload.TrackerPayload

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun emitterBuildsCollectorUriAndClient() {
        val emitter = HttpEmitter(TrackerConfig(context, "collector.test"))
        // A bare host gets the https scheme and the tp2 path.
        assertEquals("https://collector.test/com.snowplowanalytics.snowplow/tp2", emitter.uriBuilder.build().toString())
        // The connect timeout is 15000 ms.
        assertEquals(15_000, emitter.client.connectTimeoutMillis)
        val get = TrackerConfig(context, "http://127.0.0.1:9090").apply { maxRetries = 1 }
        // This configuration, with an explicit http scheme and port and maxRetries of 1, yields
        // the /i path instead.
        assertEquals("http://127.0.0.1:9090/i", HttpEmitter(get).uriBuilder.build().toString())
    }

    @Test
    fun batchWrapsEveryEventAndKeepsLastUserAgent() {
        val a = TrackerPayload().apply { add("e", "pv"); add("ua", "one") }
        val b = TrackerPayload().apply { add("e", "se"); add("ua", "two") }
        val batch = EventPayload(arrayListOf(a, b), arrayListOf(1L, 2L))
        // Each event carries its own user agent, and the batch keeps the one from the last event,
        // b.
        assertEquals("two", batch.userAgent)
        // Each event's values are nested, in order, as a list under "data".
        assertEquals(listOf(a.values, b.values), batch.payload.values["data"])
        val single = EventPayload(a, 5L, true)
        // The single-event form wraps one payload, and its timestamp 5 becomes a one-item list.
        assertEquals(listOf(5L), single.timestamps)
        assertEquals("one", single.userAgent)
    }

    @Test
    fun cookiesSurviveInStoreAndExpiredOnesAreDropped() {
        val url = "https://collector.test/tp2".toHttpUrl()
        val live = Cookie.Builder().name("sp").value("1").domain("collector.test").path("/")
            .expiresAt(System.currentTimeMillis() + 60_000).build()
        val dead = Cookie.Builder().name("old").value("x").domain("collector.test").path("/")
            .expiresAt(System.currentTimeMillis() - 1_000).build()
        // Both cookies are saved, and the one that expired a second ago is gone when read back.
        StoredCookieJar(context).saveFromResponse(url, listOf(live, dead))
        // A new jar reads the stored JSON back through CookieWrapper.
        val loaded = StoredCookieJar(context).loadForRequest(url)
        assertEquals(listOf("sp"), loaded.map { it.name })
        // The restored cookie is not secure, so its key uses http.
        assertEquals("http://collector.test/|sp", CookieWrapper(loaded[0]).cookieKey())
    }

    @Test(expected = org.json.JSONException::class)
    fun cookieWithMissingKeyIsRejected() {
        // JSON naming only "name" is missing a required field, so parsing throws JSONException.
        CookieWrapper("{\"name\":\"a\"}")
    }

    @Test
    fun base64JsonGoesUnderEncodedKey() {
        val p = TrackerPayload()
        // With true the JSON is Base64-encoded under the first key, ue_px, and with false it is
        // stored as plain text under the second key, co.
        p.addJson(mapOf("k" to "v"), true, "ue_px", "ue_pr")
        p.addJson(mapOf("k" to "v"), false, "cx", "co")
        assertEquals("{\"k\":\"v\"}", p.values["co"])
        // The plain key of the encoded call stays unset, so only one form is stored per call.
        assertNull(p.values["ue_pr"])
        assertEquals("eyJrIjoidiJ9", p.values["ue_px"])
    }
}
