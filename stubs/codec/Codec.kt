// Stands in for Media3's MediaCodecAdapter configuration and adapter (renamed).
package codec

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface

class CodecConfiguration(
    @JvmField val codecInfo: MediaCodecInfo,
    @JvmField val mediaFormat: MediaFormat,
    @JvmField val surface: Surface?,
    @JvmField val crypto: MediaCrypto?,
)

/** A started codec the player feeds. */
interface CodecSession {
    val codec: MediaCodec
    fun release()
}

/** Marker for the renamed library plugin interface. */
interface Plugin
