// Stands in for Media3's FlacStreamMetadata and FlacSeekTableSeekMap (renamed): a seek map from a FLAC seek table.
package media

import extractor.SeekMap

class StreamInfo(@JvmField val durationUs: Long)

class TableSeekMap(private val info: StreamInfo, @JvmField val firstFrameOffset: Long, @JvmField val flags: Int) : SeekMap {
    override fun isSeekable() = true

    override fun getDurationUs() = info.durationUs
}
