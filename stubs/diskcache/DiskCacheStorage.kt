// Stands in for Fresco's DefaultDiskStorage (renamed): cache files live in a version directory under the root,
// named "<resource id>.cnt", or "<resource id>.<random>.tmp" while being written.
package diskcache

import java.io.File

class DiskCacheStorage(@JvmField val rootDirectory: File, version: Int) {
    @JvmField val versionDirectory = File(rootDirectory, "v2.ols100.$version")
    @JvmField val clock: Any = System::currentTimeMillis

    /** What a cache file's name says: its type (".cnt" or ".tmp") and resource id. */
    class FileInfo(@JvmField val type: String, @JvmField val resourceId: String)

    companion object {
        const val TEMP_FILE_LIFETIME_MS = 30 * 60 * 1000L

        /** Null for a file that is not a cache file or lies outside the version directory's shard folders. */
        @JvmStatic
        fun getFileInfo(file: File, cache: DiskCacheStorage): FileInfo? {
            val name = file.name
            val dot = name.lastIndexOf('.')
            if (dot <= 0) return null
            val type = when (name.substring(dot)) {
                ".cnt" -> ".cnt"
                ".tmp" -> ".tmp"
                else -> return null
            }
            var id = name.substring(0, dot)
            if (type == ".tmp") {
                val inner = id.lastIndexOf('.')
                if (inner <= 0) return null
                id = id.substring(0, inner)
            }
            if (file.parentFile?.parentFile != cache.versionDirectory) return null
            return FileInfo(type, id)
        }
    }
}
