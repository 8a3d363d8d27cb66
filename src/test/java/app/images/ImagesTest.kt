/*
 * Checks how ImageSource resolves names. URLs parse as remote URIs, with scale taken as the two
 * numbers multiplied (2 × 3 = 6). Numeric names become res: URIs for local resources. Unknown or
 * empty names give an empty URI.
 */
package app.images

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImagesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun sourceIsRemoteUriOrLocalResource() {
        val remote = ImageSource(context, "https://cdn.example/a.png", 2.0, 3.0)
        assertFalse(remote.isLocal)
        assertEquals(Uri.parse("https://cdn.example/a.png"), remote.uri)
        assertEquals(6.0, remote.scale, 0.0)

        val numeric = ImageSource(context, "2131230720")
        assertTrue(numeric.isLocal)
        assertEquals("res:/2131230720", numeric.uri.toString())
        // Sources compare by value, so two built from the same name are equal.
        assertEquals(numeric, ImageSource(context, "2131230720"))
    }

    @Test
    fun unknownOrEmptyNamesGiveEmptyUri() {
        assertEquals(Uri.EMPTY, ImageSource(context, "No-Such-Icon").uri)
        assertEquals(Uri.EMPTY, ResourceUris.toUri(context, ""))
        // A null name resolves to resource id 0.
        assertEquals(0, ResourceUris.resourceId(context, null))
    }
}
