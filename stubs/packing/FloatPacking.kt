// Stands in for Compose's two-float packing (renamed): first float in the high 32 bits, second in the low 32.
package packing

object FloatPacking {
    @JvmStatic
    fun pack(first: Float, second: Float): Long =
        (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xFFFFFFFFL)
}
