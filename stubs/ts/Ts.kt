// Stands in for ExoPlayer's transport-stream extractor parts (renamed): the extractor's readers by PID and
// mode, section payload readers, the section reader and the track id generator.
package ts

import android.util.SparseArray
import bytes.ByteArrayReader
import bytes.TimestampAdjuster
import extract.ExtractorOutput

interface SectionPayloadReader {
    fun init(timestampAdjuster: TimestampAdjuster, output: ExtractorOutput, idGenerator: TrackIdGenerator)

    fun consume(data: ByteArrayReader)
}

class TrackIdGenerator

class SectionReader(@JvmField val reader: Any?)

class TsExtractor(@JvmField val mode: Int) {
    @JvmField val payloadReaders = SparseArray<Any?>()
    @JvmField var remainingPmts = 0
}
