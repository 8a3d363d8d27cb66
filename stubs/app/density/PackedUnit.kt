// Stands in for Compose's packed TextUnit accessors (renamed): unit type in bits 32-39, float value in the low 32 bits.
package app.density

object PackedUnit {
    @JvmStatic
    fun getType(packed: Long): Long = packed and 0xFF00000000L

    @JvmStatic
    fun getValue(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
}

object UnitType {
    @JvmStatic
    fun matches(type: Long, other: Long): Boolean = type == other
}
