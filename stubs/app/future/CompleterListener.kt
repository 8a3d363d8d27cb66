// Stands in for AndroidX's Deferred-to-future bridge (renamed): when the job ends, the completer gets its value, error or cancel.
package app.future

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

class CompleterListener(
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    private val deferred: Deferred<*>,
) : (Throwable?) -> Unit {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(cause: Throwable?) {
        when (cause) {
            null -> completer.set(deferred.getCompleted())
            is CancellationException -> completer.setCancelled()
            else -> completer.setException(cause)
        }
    }
}
