// Stands in for Coil's SourceFetchResult and ImageSource (renamed): fetched bytes and their MIME type.
package g4

import okio.BufferedSource

class DecodeInput(val source: DecodeSource, val mimeType: String?)

class DecodeSource(private val bytes: BufferedSource) {
    fun source(): BufferedSource = bytes
}
