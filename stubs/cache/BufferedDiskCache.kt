// Stands in for Fresco's BufferedDiskCache (renamed): images staged in memory until written to the disk cache, here a map of bytes.
package cache

import app.device2.CacheKey
import image.EncodedImage

class BufferedDiskCache {
    val stagingArea = StagingArea()
    private val disk = HashMap<CacheKey, ByteArray>()

    fun writeToDisk(key: CacheKey, image: EncodedImage?) {
        val stream = image?.inputStream ?: return
        synchronized(disk) { disk[key] = stream.readBytes() }
    }
}

/** Stands in for Fresco's StagingArea: images waiting for their disk write, by key. */
class StagingArea {
    private val images = HashMap<CacheKey, EncodedImage>()

    /** Removes the key's entry only while it still holds this very image. */
    @Synchronized
    fun remove(key: CacheKey, image: EncodedImage): Boolean =
        if (images[key] === image) { images.remove(key); true } else false
}
