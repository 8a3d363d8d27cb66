/*
 * Tests two roles of SeekIndex. As a size-bounded cache, trimToSize hands each evicted entry to
 * the EvictionHandler held in extra. As a seeker, given a SeekTable in extra, it reports the seek
 * point at or below the requested position, and it does so on the first read only.
 */
package ad.session

import cache.CacheEntry
import cache.CacheKey
import callback.CallbackHolder
import eviction.EvictionHandler
import extractor.ExtractorInput
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import seek.SeekTable

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SeekIndexTest {

    @Test
    fun trimEvictsOldestEntriesToTheWeakCache() {
        val evicted = ArrayList<String>()
        val weak = object : EvictionHandler {
            override fun onEntryRemoved(key: CacheKey, content: Any?, metadata: Any?, size: Long) {
                evicted.add("${key.key}:$content:$size")
            }
        }
        val cache = SeekIndex()
        cache.marker = -1
        cache.extra = CallbackHolder(weak)
        cache.payload = linkedMapOf(
            CacheKey("a") to CacheEntry("A", null, 40),
            CacheKey("b") to CacheEntry("B", null, 30),
            CacheKey("c") to CacheEntry("C", null, 20))
        // The entries total 90 and are removed oldest first, in insertion order: dropping a leaves
        // 50, still above 45, and dropping b leaves 20.
        cache.trimToSize(45)
        assertEquals(listOf("a:A:40", "b:B:30"), evicted)
        assertEquals(20L, cache.size())
    }

    @Test
    fun flacSeekReportsTheFloorSeekPointOnce() {
        val seeker = SeekIndex()
        seeker.marker = -1
        seeker.extra = SeekTable(longArrayOf(0, 4096, 8192))
        seeker.startSeek(5000)
        val input = object : ExtractorInput {}
        // The position 5000 lies between 4096 and 8192, so the floor point 4096 comes back as
        // -(4096 + 2) = -4098, and the next read gives -1.
        assertEquals(-(4096L + 2), seeker.read(input))
        assertEquals(-1L, seeker.read(input))
    }
}
