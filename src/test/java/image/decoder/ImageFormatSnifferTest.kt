/*
 * Robolectric test of ImageFormatSniffer.decode on text sources. It yields a FallbackImageDecoder
 * for SVG, recognised either from an image/svg+xml mime type or from an svg tag early in the data,
 * and null otherwise. sniff wraps the text in an okio Buffer together with an optional mime type.
 */
package image.decoder

import g4.DecodeInput
import g4.DecodeSource
import okio.Buffer
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import p4.DecodeOptions

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImageFormatSnifferTest {
    private val options = DecodeOptions(RuntimeEnvironment.getApplication())

    private fun sniff(text: String, mime: String? = null) =
        ImageFormatSniffer().decode(DecodeInput(DecodeSource(Buffer().writeUtf8(text)), mime), options)

    @Test
    fun svgIsRecognisedByTypeOrByItsTagNearTheStart() {
        // An XML declaration and a comment before the tag still count as SVG.
        assertTrue(sniff("<?xml version=\"1.0\"?><!-- logo --><svg width=\"4\"/>") is FallbackImageDecoder)
        assertTrue(sniff("anything", "image/svg+xml") is FallbackImageDecoder)
        // not markup, markup without an svg tag, and a tag past the first 1024 bytes
        assertNull(sniff("\u0089PNG"))
        assertNull(sniff("<html><body/></html>"))
        // One less-than sign and 1100 spaces put the svg tag at offset 1101, beyond the first 1024
        // bytes.
        assertNull(sniff("<" + " ".repeat(1100) + "<svg/>"))
    }
}
