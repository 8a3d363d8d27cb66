/*
 * Feeds fixed response headers to CdnDetector.parseHeaders and reads the results back from a
 * StartEventHandler. Each detector reaches that handler through a ContextHolder in its task list,
 * and its provider is looked up by name in CdnDetector.PROVIDERS. The tests check only the
 * handler's cdn, nodeHost, nodeTypeName and nodeType fields.
 */
package net.ixlefen

import app.events.ContextHolder
import app.events.StartEventHandler
import app.http.CdnProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.LinkedList

@RunWith(RobolectricTestRunner::class)
class CdnDetectorTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with a fresh handler and an
     * empty queue.
     */
    private val handler = StartEventHandler().apply { queue = LinkedList<Any>() }

    private fun detect(cdn: String, headers: Map<String, List<String>>) = CdnDetector().apply {
        tasks = arrayListOf<Any>(ContextHolder(handler))
        // In the unmatched case the handler's nodeType is expected to read 1, the same value set
        // here.
        cacheStatus = 1
        provider = CdnDetector.PROVIDERS[cdn] as CdnProvider
        parseHeaders(headers)
    }

    @Test
    fun akamaiCacheHeaderGivesNodeAndHit() {
        detect("Akamai", mapOf("X-Cache" to listOf("TCP_HIT from a1-2.deploy.akamaitechnologies.com (x)")))
        // The expected node host is the first label of the host after "from", and the status is
        // the leading token. nodeType 2 is the hit code checked in CdnRulesTest.
        assertEquals(listOf("AKAMAI", "a1-2", "TCP_HIT"), listOf(handler.cdn, handler.nodeHost, handler.nodeTypeName))
        assertEquals(2, handler.nodeType)
    }

    @Test
    fun fastlyHeaderListsGiveTheLastNodeAndStatus() {
        detect("Fastly", mapOf("X-Served-By" to listOf("cache-iad-1, cache-lhr-2"), "X-Cache" to listOf("MISS, HIT")))
        // When the headers hold comma-separated lists, the last entry of each is expected:
        // "cache-lhr-2" from X-Served-By and "HIT" from X-Cache.
        assertEquals(listOf("FASTLY", "cache-lhr-2", "HIT"), listOf(handler.cdn, handler.nodeHost, handler.nodeTypeName))
    }

    @Test
    fun unmatchedHeadersLeaveTheNodeUnknown() {
        detect("Akamai", mapOf("Server" to listOf("nginx")))
        // When no header matches, both cdn and nodeHost stay null.
        assertEquals(listOf(null, null, 1), listOf(handler.nodeHost, handler.cdn, handler.nodeType))
    }
}
