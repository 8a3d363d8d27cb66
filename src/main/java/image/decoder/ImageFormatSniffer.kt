/*
 * Picks FallbackImageDecoder for inputs judged to be SVG and returns null for all others. An input
 * declared as image/svg+xml is accepted without inspection. Any other input must start with
 * SVG_PREFIX and must contain SVG_TAG within its first 1024 bytes.
 */
package image.decoder

import e4.DecodeResult
import e4.ImageDecoder
import g4.DecodeInput
import p4.DecodeOptions

class ImageFormatSniffer : ImageDecoder {
    override fun decode(
        input: DecodeInput,
        options: DecodeOptions,
    ): DecodeResult? {
        val source = input.source
        if (input.mimeType != "image/svg+xml") {
            val bufferedSource = source.source()
            if (!bufferedSource.rangeEquals(0L, SvgSignatures.SVG_PREFIX)) {
                return null
            }
            val svgTag = SvgSignatures.SVG_TAG
            val bytes = svgTag.toByteArray()
            require(bytes.isNotEmpty()) { "bytes is empty" }

            // Look for the svg tag within the first 1024 bytes.
            val firstByte = bytes[0]
            // Candidate starts must stay below this bound so that the whole tag fits within the
            // first 1024 bytes.
            val lastIndex = 1024L - bytes.size
            var fromIndex = 0L
            var index = -1L
            while (true) {
                if (fromIndex >= lastIndex) {
                    index = -1L
                    break
                }
                index = bufferedSource.indexOf(firstByte, fromIndex, lastIndex)
                // A matching first byte is only a candidate. If the full tag does not match there,
                // the search resumes one byte later.
                if (index == -1L || bufferedSource.rangeEquals(index, svgTag)) {
                    break
                }
                fromIndex = index + 1L
            }
            if (index == -1L) {
                return null
            }
        }
        return FallbackImageDecoder(source, options)
    }
}
