package app.caching

/** Shared defaults and small value helpers. */
object CachingDefaults {
    /** An offset packed as Compose packs it: x's float bits in the high 32 bits, y's in the low. */
    @JvmStatic
    fun packOffset(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
}
