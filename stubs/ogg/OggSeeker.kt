// Stands in for Media3's OggSeeker (renamed).
package ogg

import extractor.ExtractorInput
import extractor.SeekMap

interface OggSeeker {
    fun getDurationUs(input: ExtractorInput): Long
    fun createSeekMap(): SeekMap
    fun startSeek(position: Long)
}
