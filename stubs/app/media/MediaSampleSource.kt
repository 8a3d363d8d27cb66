// Stands in for Media3's SampleStream, FormatHolder and DecoderInputBuffer (renamed): a source of media samples.
package app.media

import app.decoder.InputBuffer
import app.format.FormatInput

interface MediaSampleSource {
    fun isReady(): Boolean

    fun maybeThrowError()

    fun readData(formatHolder: FormatInput, buffer: InputBuffer, flags: Int): Int

    fun skipData(positionUs: Long): Int
}
