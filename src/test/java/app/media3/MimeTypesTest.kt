/*
 * Checks that the type comes from the suffix after the last dot, in any letter case. A name with
 * no dot, or with nothing after a trailing dot, gives null.
 */
package app.media3

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MimeTypesTest {
    @Test
    fun typeComesFromTheLastExtensionInAnyCase() {
        assertEquals("image/heic", MimeTypes.getMimeType("/photos/IMG_1.HEIC"))
        assertEquals("image/heif", MimeTypes.getMimeType("a.b.heif"))
        assertEquals("model/gltf-binary", MimeTypes.getMimeType("scene.GLB"))
        assertNull(MimeTypes.getMimeType("noextension"))
        assertNull(MimeTypes.getMimeType("trailing."))
    }
}
