// Stands in for Media3's OggSeeker (renamed): finds the stream position for a seek.
package extractor

interface Seeker {
    fun read(input: ExtractorInput): Long

    fun createSeekMap(): SeekMap

    fun startSeek(position: Long)
}
