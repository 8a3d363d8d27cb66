// Stands in for Compose's packed Constraints accessors (renamed): the low two bits tell how many
// bits the width takes (13, 15, 16 or 18; the height gets the rest of 31); minimums sit from bit 2,
// maximums (stored as value + 1, 0 meaning unbounded) from bit 33.
package app.density

object ConstraintBits {
    private val WIDTH_BITS = intArrayOf(13, 15, 16, 18)

    private fun widthBits(c: Long) = WIDTH_BITS[(c and 3L).toInt()]

    private fun mask(bits: Int) = (1L shl bits) - 1

    private fun max(stored: Long) = if (stored == 0L) Int.MAX_VALUE else (stored - 1).toInt()

    @JvmStatic
    fun minWidth(c: Long): Int = ((c shr 2) and mask(widthBits(c))).toInt()

    @JvmStatic
    fun maxWidth(c: Long): Int = max((c shr 33) and mask(widthBits(c)))

    @JvmStatic
    fun minHeight(c: Long): Int {
        val w = widthBits(c)
        return ((c shr (2 + w)) and mask(31 - w)).toInt()
    }

    @JvmStatic
    fun maxHeight(c: Long): Int {
        val w = widthBits(c)
        return max((c shr (33 + w)) and mask(31 - w))
    }
}
