package app.blaze.ui

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The cache's entries by key; they are read and changed only while mutex is held. */
internal object CacheStore {
    val mutex = Mutex()
    val entries = LinkedHashMap<Any?, Any?>()

    /** Returns once no other holder has the lock, so a first read sees a settled store. */
    suspend fun warmUp() = mutex.withLock { }
}
