package app.coroutine.state

import kotlinx.coroutines.delay

/** Runs SDK work again after a failure. */
object RetryRunner {
    /**
     * Runs block; when it throws, waits retryDelayMillis and runs it again, up to retryCount runs
     * in all. The last failure is thrown.
     */
    suspend fun retry(retryCount: Int, retryDelayMillis: Long, block: suspend () -> Unit) {
        var attempt = 1
        while (true) {
            try {
                block()
                return
            } catch (e: Throwable) {
                if (attempt >= retryCount) throw e
            }
            attempt++
            delay(retryDelayMillis)
        }
    }
}
