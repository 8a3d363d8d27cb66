/*
 * Joins the cache entries into one comma-separated "key:value" string while holding the cache
 * mutex, or returns null when the cache is empty.
 */
package app.blaze.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

@Suppress("UNCHECKED_CAST")
internal suspend fun CoroutineScope.joinedEntriesSnapshot(): String? {
    return CacheStore.mutex.withLock {
        CacheStore.entries.takeIf { it.isNotEmpty() }
            ?.entries?.joinToString(",", transform = DispatchLambda(0) as (Map.Entry<*, *>) -> CharSequence)
    }
}
