// Stands in for Media3's track output and the extractor output that makes them (renamed); CeaParser hands
// caption samples of a payload to every output.
package extractor

import androidx.media3.common.b_2
import mediacommon.ByteReader

interface TrackOutput {
    fun format(format: b_2)

    fun sampleData(data: ByteReader, length: Int)

    fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int)
}

interface TrackOutputs {
    fun track(id: Int, type: Int): TrackOutput
}

object CeaParser {
    /** Consumes the CEA-608/708 payload left in the reader, as one sample at presentationTimeUs, into each output. */
    @JvmStatic
    fun consume(presentationTimeUs: Long, data: ByteReader, outputs: Array<TrackOutput>) {
        val start = data.position
        val size = data.bytesLeft()
        for (output in outputs) {
            data.position = start
            output.sampleData(data, size)
            output.sampleMetadata(presentationTimeUs, 1, size, 0)
        }
        data.position = start + size
    }
}
