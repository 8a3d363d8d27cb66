// Stands in for Media3's extractor input and seek maps (renamed).
package extractor

interface ExtractorInput

interface SeekMap {
    fun isSeekable(): Boolean
    fun getDurationUs(): Long
}

/** A seek map that can only start from the beginning. */
class UnseekableSeekMap(private val durationUs: Long) : SeekMap {
    override fun isSeekable() = false
    override fun getDurationUs() = durationUs
}
