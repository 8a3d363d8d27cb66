// Stands in for RxJava's BlockingMultiObserver (renamed): holds one value or error and releases the waiter.
package observers

import io.reactivex.disposables.Disposable
import io.reactivex.internal.util.ExceptionHelper
import java.util.concurrent.CountDownLatch

class BlockingResultObserver(count: Int) : CountDownLatch(count) {
    var disposable: Disposable? = null
    @Volatile var cancelled = false
    var error: Throwable? = null
    var value: Any? = null

    /** Waits for the count-down, then gives the value or throws the error unchecked. */
    fun awaitResult(): Any? {
        if (count != 0L) await()
        error?.let { throw ExceptionHelper.wrapOrThrow(it) }
        return value
    }
}
