/*
 * Robolectric tests of Hauler.execute running asset and cache requests over a plist config, and of
 * DiskCacheEditor writing a download into the cache. The cache is the static CacheHolder.cache,
 * set per test and cleared after each, so no test sees another's directory. download wraps the
 * plist in an editor and reads it back once, leaving commit or discard to the caller.
 */
package hauler.request

import app.interop.MultiAdapter
import app.wrapper.ObjectHolder
import cache.CacheHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.BufferedInputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HaulerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val url = "https://config.example/dotmetrics.plist"
    private val plist = """<?xml version="1.0" encoding="UTF-8"?>
        <plist version="1.0"><dict><key>enabled</key><true/><key>site</key><string>main</string></dict></plist>"""

    @After
    fun reset() {
        // Clears the shared cache so a test that expects none starts without one.
        CacheHolder.cache = null
    }

    private fun download(holder: ObjectHolder): DiskCacheEditor {
        val editor = DiskCacheEditor(holder, BufferedInputStream(plist.byteInputStream()), url)
        // The stream handed out by the editor must still yield the full plist.
        assertEquals(plist, editor.openStream().readBytes().decodeToString())
        return editor
    }

    @Test
    fun configComesFromTheCacheWhenTheAssetIsAbsent() {
        val holder = ObjectHolder(context, 0)
        CacheHolder.cache = holder
        assertTrue(download(holder).commit())

        // The asset request comes first and has nothing, so the value must come from the committed
        // cache entry.
        val result = Hauler.execute(MultiAdapter(), AssetsRequest(context), CacheRequest(url))

        // The plist dict becomes a map: the true element reads as Boolean true and the string as
        // main.
        val config = result.value as Map<*, *>
        assertEquals(true, config["enabled"])
        assertEquals("main", config["site"])
        // the cache request's own result is returned: no failure reported
        assertTrue(result.errors.isEmpty())
    }

    @Test
    fun discardedDownloadLeavesNothingInTheCache() {
        val holder = ObjectHolder(context, 0)
        CacheHolder.cache = holder
        assertTrue(download(holder).discard())
        val dir = holder.value as File
        // The entry's file name comes from the url through ObjectHolder.splitHash; after discard
        // that file must not exist.
        assertFalse(File(dir, ObjectHolder.splitHash(url)).exists())

        val result = Hauler.execute(MultiAdapter(), CacheRequest(url))
        assertNull(result.value)
        // Exactly one error, carrying an exception, is reported for the cache miss.
        assertNotNull(result.errors.single().exception)
    }

    @Test
    fun missingCacheOrRequestsGiveErrorsAndNoValue() {
        val none = Hauler.execute(MultiAdapter())
        assertNull(none.value)
        // With no requests at all, the single error is attributed to Hauler itself.
        assertEquals("Hauler", none.errors.single().source)

        // cache not set up
        val result = Hauler.execute(MultiAdapter(), CacheRequest(url))
        assertTrue(result.errors.single().exception is IllegalStateException)

        // without a cache directory the editor passes the source through and commits nothing
        val source = BufferedInputStream(plist.byteInputStream())
        val editor = DiskCacheEditor(ObjectHolder(null, 0), source, url)
        // Identity check: the very same stream object comes back, not a wrapper.
        assertTrue(editor.openStream() === source)
        assertFalse(editor.commit())
    }
}
