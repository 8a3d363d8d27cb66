/*
 * Robolectric tests of MemoryCacheFactory sizing. The strong memory cache gets a share of the
 * memory class set on the shadow ActivityManager, and the cache stores and returns bitmap values
 * by key.
 */
package memory.cache

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import boundedcache.BoundedCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemoryCacheTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)

    @Test
    fun cacheTakesAShareOfTheMemoryClassAndKeepsBitmaps() {
        manager.setMemoryClass(100)
        val cache = MemoryCacheFactory(context).createCache()

        // The memory class is in megabytes: 20% of 100 MiB (104857600 bytes) is 20971520 bytes.
        assertEquals((0.2 * 100 * 1024 * 1024).toInt(), (cache.strongMemoryCache as BoundedCache).maxSize)
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        cache["a"] = BitmapValue(bitmap, mutableMapOf("w" to 4))
        assertSame(bitmap, cache["a"]!!.bitmap)
        // An unknown key gives null.
        assertNull(cache["b"])
    }

    @Test
    fun lowRamDeviceGetsASmallerShare() {
        manager.setMemoryClass(100)
        // Marked as low-RAM, the share drops to 15%: 0.15 × 104857600 gives 15728640 bytes.
        manager.setIsLowRamDevice(true)
        assertEquals((0.15 * 100 * 1024 * 1024).toInt(), MemoryCacheFactory(context).createCache().strongMemoryCache.maxSize)
    }
}
