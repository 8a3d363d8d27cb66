// Stands in for Media3's MediaChunkIterator (renamed).
package chunks

interface ChunkIterator {
    fun next(): Boolean
    fun reset()
    fun getChunkStartTimeUs(): Long
    fun getChunkEndTimeUs(): Long
}
