package app.coroutine.state

import app.views.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlin.coroutines.coroutineContext

/** Runs SDK work again after a failure. */
object RetryRunner {
    /** Where the SDK's background work for the current user runs. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The jobs retrying now; a login of another user cancels them. */
    val items: MutableList<ViewUtils.PendingJob> = java.util.concurrent.CopyOnWriteArrayList()

    /**
     * Runs block; when it throws, waits retryDelayMillis and runs it again, up to retryCount runs
     * in all. The last failure is thrown.
     */
    suspend fun retry(retryCount: Int, retryDelayMillis: Long, block: suspend () -> Unit) {
        val item = ViewUtils.PendingJob(coroutineContext[Job]).also { items += it }
        try {
            retryUntilDone(retryCount, retryDelayMillis, block)
        } finally {
            items -= item
        }
    }

    private suspend fun retryUntilDone(retryCount: Int, retryDelayMillis: Long, block: suspend () -> Unit) {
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
