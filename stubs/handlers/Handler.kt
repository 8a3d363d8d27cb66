// Stands in for Media3's MediaCodecAdapter.Factory (renamed).
package handlers

import codec.CodecConfiguration
import codec.CodecSession

interface Handler {
    fun startCodec(configuration: CodecConfiguration): CodecSession
}
