/*
 * Loads a drawable under a semaphore that caps concurrent decodes, running the blocking decode
 * interruptibly so coroutine cancellation interrupts it.
 */
package drawable.cache

import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore

class GuardedLoader(
    val body: SourceBase,
    val context: X3.n,
    val semaphore: Semaphore,
    val mode: Int,
) {

    suspend fun load(): CachedDrawable {
        semaphore.acquire()
        return try {
            runInterruptible {
                decodeDrawable()
            }
        } finally {
            // The permit is released in finally, so a failed or cancelled decode still frees it.
            semaphore.release()
        }
    }

}
