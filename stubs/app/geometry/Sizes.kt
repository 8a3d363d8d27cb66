// Stands in for Compose's packed IntSize (renamed): width in the high 32 bits, height in the low.
package app.geometry

object Sizes {
    @JvmStatic
    fun size(width: Int, height: Int): Long = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)
}
