// Stands in for Compose's IntSize packing (renamed): width in the high 32 bits, height in the low.
package sizes

object CachingDefaults {
    @JvmStatic
    fun pack(width: Int, height: Int): Long = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)
}
