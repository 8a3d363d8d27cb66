// Stands in for Room's coroutine helpers (renamed e_2): runs a DAO callable on the IO dispatcher.
package androidx.room

import android.os.CancellationSignal
import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object e_2 {
    @JvmStatic
    suspend fun <R> c(database: RoomDatabase, callable: Callable<R>): R = withContext(Dispatchers.IO) { callable.call() }

    /** A query that a cancelled coroutine also cancels through the signal. */
    @JvmStatic
    suspend fun <R> b(database: RoomDatabase, signal: CancellationSignal, callable: Callable<R>): R =
        withContext(Dispatchers.IO) {
            coroutineContext[kotlinx.coroutines.Job]?.invokeOnCompletion { if (it != null) signal.cancel() }
            callable.call()
        }
}
