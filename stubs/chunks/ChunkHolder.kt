// Stands in for ExoPlayer 2's chunk source holder (renamed): chunk groups that a ping callback sizes.
package chunks

import media.PingCallback

class Chunk

class ChunkHolder(@JvmField val chunkSource: ChunkSource) {
    @JvmField var released = false
}

class ChunkSource {
    @JvmField var pingCallback: PingCallback? = null
    @JvmField var chunkGroups: Array<Array<Chunk?>?> = emptyArray()
    @JvmField var chunkUpdates = 0
    @JvmField var sourceInfoUpdates = 0

    fun updateChunks() { chunkUpdates++ }

    fun updateSourceInfo() { sourceInfoUpdates++ }
}
