// Stands in for Coil's SVG decoder signatures (renamed): the bytes an SVG document starts with and its tag.
package image.decoder

import okio.ByteString.Companion.encodeUtf8

object SvgSignatures {
    @JvmField val SVG_PREFIX = "<".encodeUtf8()
    @JvmField val SVG_TAG = "<svg".encodeUtf8()
}
