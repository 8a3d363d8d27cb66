/*
 * Checks BitmapMemoryCacheKey equality. Keys built from the same URI, resize, rotation, decode
 * options and postprocessor agree in equals and hashCode even when their caller context differs,
 * while a different resize or postprocessor makes them unequal. It also checks that matchesUri
 * accepts the same address without its query and rejects another path, and that such a key is not
 * result-cacheable.
 */
package app.settings

import android.app.Application
import android.net.Uri
import app.device2.SimpleCacheKey
import app.image.ImageDecodeOptions
import app.image.ResizeOptions
import app.image.RotationOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsTest {
    /**
     * Builds a key for a fixed thumbnail URI. The postprocessor name is passed both as a
     * SimpleCacheKey and as the name, or null is passed for both.
     */
    private fun key(resize: ResizeOptions?, postprocessorName: String?) = BitmapMemoryCacheKey(
        "https://127.0.0.1/thumb.jpg?w=300", resize, RotationOptions.autoRotate(), ImageDecodeOptions.defaults(),
        postprocessorName?.let { SimpleCacheKey(it) }, postprocessorName,
    )

    @Test
    fun bitmapKeysAgreeOnTheirSixPartsAndNotOnTheCallerContext() {
        val first = key(ResizeOptions(300, 200), null)
        // The two keys differ only in context, and the assertions below still expect them to be
        // equal with equal hash codes.
        first.context = "list"
        val second = key(ResizeOptions(300, 200), null)
        second.context = "detail"
        assertEquals(first, second)
        assertEquals(first.hashCode(), second.hashCode())
        assertNotEquals(first, key(ResizeOptions(600, 400), null))
        assertNotEquals(first, key(ResizeOptions(300, 200), "blur"))
        assertNotEquals(key(null, "blur"), key(null, "round"))
        assertTrue(first.matchesUri(Uri.parse("https://127.0.0.1/thumb.jpg")))
        assertFalse(first.matchesUri(Uri.parse("https://127.0.0.1/other.jpg")))
        // A key with no postprocessor reports isResultCacheable as false.
        assertFalse(first.isResultCacheable())
    }
}
