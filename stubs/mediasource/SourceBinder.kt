// Stands in for Media3's MediaCodecList access (renamed): the device's codecs and their features.
package mediasource

import android.media.MediaCodecInfo

interface SourceBinder {
    fun getCodecCount(): Int
    fun getCodecInfoAt(index: Int): MediaCodecInfo
    fun secureDecodersExplicit(): Boolean
    fun isFeatureSupported(feature: String, mimeType: String, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean
    fun supportsCodec(mediaId: String, totalSegmentsEstimate: MediaCodecInfo.CodecCapabilities?): Boolean
}
