// Stands in for an image library's memory LRU cache (renamed): values kept up to maxSize entries.
package imagecache

import android.util.LruCache

class MemoryLruCache(maxSize: Int) : LruCache<String, Any>(maxSize)
