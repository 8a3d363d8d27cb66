// Stands in for Media3's ExtractorOutput and TrackOutput (renamed); SeekIndex is the SeekMap of stubs/extractor.
package extraction

interface TrackSink

typealias SeekIndex = extractor.SeekMap

interface OutputSink {
    fun track(id: Int, type: Int): TrackSink
    fun endTracks()
    fun setListener(listener: SeekIndex)
}
