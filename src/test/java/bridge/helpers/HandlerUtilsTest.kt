/*
 * Covers several helpers: HandlerUtils log chunking, building a VAST-style map from an Advert, the
 * ScreenViewPayload schema check, SHA-1 cache keys, and turning values into Bugsnag-ready forms.
 * Log output is read back from Robolectric's ShadowLog by tag.
 */
package bridge.helpers

import ad.session.Advert
import ad.session.XmlElement
import app.device2.CacheKeyList
import app.device2.SimpleCacheKey
import com.bugsnag.android.ndk.OpaqueValue
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import payload.ScreenViewPayload
import java.security.MessageDigest
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HandlerUtilsTest {

    private fun lines(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun longMessagesAreLoggedInChunksCutAfterTheLastNewline() {
        // The 5001-character message passes the 4000 limit, so it is cut after the newline: 3001
        // characters, then 2000.
        HandlerUtils.logError("chunks", "a".repeat(3000) + "\n" + "b".repeat(2000))
        assertEquals(listOf("a".repeat(3000) + "\n", "b".repeat(2000)), lines("chunks"))
        HandlerUtils.logError("hard", "c".repeat(9000))
        // With no newline the cut is hard: 9000 characters become 4000, 4000 and 1000.
        assertEquals(listOf(4000, 4000, 1000), lines("hard").map { it.length })
        HandlerUtils.logError("trace", "observer failed", IllegalStateException("boom"))
        // Joined because a message with a stack trace may span several chunks; the trace follows
        // the message after a newline.
        val trace = lines("trace").joinToString("")
        assertEquals(true, trace.startsWith("observer failed\njava.lang.IllegalStateException: boom"))
    }

    @Test
    fun advertBecomesVastMapWithWrapperRootAndVerifications() {
        // The extensions field is Base64-encoded XML; once decoded, its root element becomes the
        // vast entry checked below.
        val ext = Base64.getEncoder().encodeToString("<Extensions><Extension type=\"x\"/></Extensions>".toByteArray())
        val advert = Advert.fromJson(JSONObject("""{"id":"ad1","velnodexId":"m1",
            "linear":{"adId":"lin-ad","duration":"00:00:01.500","clickThrough":"https://ads.example/click"},
            "ancillary":{"extensions":"$ext","wrappers":{"id":"w1","creativeId":"c1","wrappers":{"id":"w2","creativeId":"c2"}},
              "adVerifications":[{"vendor":"om","verificationParameters":"p=1",
                "javascriptResources":[{"data":"https://ads.example/om.js"}]}]}}"""), 0L, 1, null)!!
        // Wrappers nest w1 then w2; the creative id comes from the innermost, c2.
        assertEquals("c2", HandlerUtils.getCreativeId(advert))
        val map = HandlerUtils.vastToMap(advert)
        // The duration string for one and a half seconds becomes the number 1.5.
        assertEquals(1.5, map["duration"])
        assertEquals("https://ads.example/click", map["clickThroughURL"])
        @Suppress("UNCHECKED_CAST")
        val creatives = (map["props"] as Map<String, Any?>)["creatives"] as List<Map<String, Any?>>
        @Suppress("UNCHECKED_CAST")
        val chain = (creatives[0]["content"] as List<Map<String, Any?>>)[0]
        assertEquals("Extensions", ((map["props"] as Map<*, *>)["vast"] as XmlElement).tagName)
        // The first creative's content carries the innermost wrapper's ids as ad_id and
        // creative_id.
        assertEquals(mapOf("ad_id" to "w2", "creative_id" to "c2"), chain["attributes"])
        // Each verification is renamed: vendor to vendorKey, verificationParameters to adMetrics,
        // and the first script's data to measurementScriptUrl.
        assertEquals(listOf(mapOf("vendorKey" to "om", "adMetrics" to "p=1",
            "measurementScriptUrl" to "https://ads.example/om.js")), map["adVerifications"])
    }

    @Test
    fun emptySchemaIsRefused() {
        val e = assertThrows(IllegalArgumentException::class.java) { ScreenViewPayload("") }
        assertEquals("schema cannot be empty.", e.message)
    }

    @Test
    fun cacheKeysHashToUrlSafeSha1() {
        val url = "https://img.example/a.png"
        // The key is the URL's SHA-1 digest in URL-safe Base64 without padding.
        val expected = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-1").digest(url.toByteArray()))
        val list = CacheKeyList(listOf(SimpleCacheKey(url), SimpleCacheKey("https://img.example/b.png")))
        assertEquals(expected, HandlerUtils.firstCacheKey(list))
        // cacheKeyList hashes every key in order; firstCacheKey hashes only the first.
        assertEquals(listOf(expected, HandlerUtils.hashCacheKey(SimpleCacheKey("https://img.example/b.png"))),
            HandlerUtils.cacheKeyList(list))
    }

    @Test
    fun bugsnagValuesPassOrBecomeJson() {
        assertEquals(listOf(true, 5, "short"), listOf(true, 5, "short").map { HandlerUtils.sanitizeValue(it) })
        // Forty two-byte characters are not passed through as a plain string but wrapped as a
        // quoted JSON value, while the five-letter string above passes unchanged.
        assertEquals("\"" + "é".repeat(40) + "\"", (HandlerUtils.sanitizeValue("é".repeat(40)) as OpaqueValue).json)
        assertEquals("{\"k\":1}", (HandlerUtils.sanitizeValue(mapOf("k" to 1)) as OpaqueValue).json)
        // A value of no supported type gives null.
        assertNull(HandlerUtils.sanitizeValue(Any()))
    }
}
