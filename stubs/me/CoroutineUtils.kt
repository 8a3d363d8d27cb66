// Stands in for kotlin's Result helpers (renamed): throwOnFailure rethrows the failure a coroutine was resumed with.
package me

object CoroutineUtils {
    fun throwOnFailure(result: Result<*>) {
        result.getOrThrow()
    }
}
