// Stands in for a disk-cache library (renamed): the spec a cache is built from, its index and its store.
package app.cache

import android.content.Context
import java.io.File
import java.util.concurrent.ExecutorService
import worker.WorkerSettings

class CacheSpec(
    val context: Context,
    val location: File,
    val name: String,
    val codec: Any?,
    val policy: Any?,
    val limit: Long,
    val interval: Long,
    val listener: Any?,
    val clock: Any?,
)

/** The cache's entries live in a folder of that name under location. */
class CacheIndex(val context: Context, location: File, name: String, val codec: Any?) {
    val directory = File(location, name)
}

class CacheStore(
    val index: CacheIndex,
    val listener: Any?,
    val settings: WorkerSettings,
    val clock: Any?,
    val codec: Any?,
    val executor: ExecutorService,
)
