/*
 * A suspending wrapper that hands straight off to the cache store's warm-up.
 */
package app.blaze.ui

internal suspend fun warmUpLambda() {
    CacheStore.warmUp()
}
