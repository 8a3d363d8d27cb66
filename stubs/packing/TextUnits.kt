// Stands in for Compose's TextUnit packing (renamed).
package packing

object TextUnits {
    @JvmStatic
    fun pack(unitType: Long, value: Float): Long = unitType or (value.toRawBits().toLong() and 0xFFFFFFFFL)
}
