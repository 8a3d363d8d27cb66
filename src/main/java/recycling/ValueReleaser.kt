package recycling

/** Frees a pooled value once its last reference is closed. */
interface ValueReleaser {
    fun release(value: Any)
}
