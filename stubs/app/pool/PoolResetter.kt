// Stands in for a pool's resetter (renamed): readies a returned item for reuse.
package app.pool

interface PoolResetter {
    fun reset(item: Any)
}
