/*
 * Copies the cache entries into a new map while holding the cache mutex.
 */
package app.blaze.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal suspend fun CoroutineScope.lockedMapSnapshot(): Map<*, *> {
    return CacheStore.mutex.withLock { CacheStore.entries.toMap() }
}
