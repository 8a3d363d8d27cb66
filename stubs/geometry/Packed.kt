// Stands in for Compose's packed Offset, Size and CornerRadius accessors (renamed): x/width in the high 32 bits, y/height in the low 32.
package geometry

object Offsets {
    @JvmStatic fun x(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())
    @JvmStatic fun y(packed: Long): Float = Float.fromBits(packed.toInt())
    @JvmStatic fun equal(a: Long, b: Long): Boolean = a == b
}

object Sizes {
    @JvmStatic fun width(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())
    @JvmStatic fun height(packed: Long): Float = Float.fromBits(packed.toInt())
    @JvmStatic fun equal(a: Long, b: Long): Boolean = a == b
}

object CornerRadii {
    @JvmStatic fun x(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())
    @JvmStatic fun y(packed: Long): Float = Float.fromBits(packed.toInt())
}

/** A rect with a packed corner radius for each corner, clockwise from the top left. */
data class RoundRect(
    val left: Float, val top: Float, val right: Float, val bottom: Float,
    val topLeft: Long, val topRight: Long, val bottomRight: Long, val bottomLeft: Long,
)
