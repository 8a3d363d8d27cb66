// Stands in for the coroutines library's completable deferred (renamed i_2): d completes it, k
// suspends until it is complete.
package Md

import kotlinx.coroutines.CompletableDeferred

class i_2 {
    private val deferred = CompletableDeferred<Unit>()

    fun d(value: Unit): Boolean = deferred.complete(value)

    suspend fun k() = deferred.await()
}
