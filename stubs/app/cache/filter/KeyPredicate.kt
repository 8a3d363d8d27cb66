// Stands in for Fresco's Predicate of cache keys (renamed): true for keys a cache operation takes.
package app.cache.filter

interface KeyPredicate {
    fun apply(p1: Any?): Boolean
}
