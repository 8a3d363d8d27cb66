// Stands in for Compose UI geometry's Rect factory taking a packed offset and a packed size.
package geometry

object Rects {
    /** offset and size each pack two floats: x/width in the high 32 bits, y/height in the low 32. */
    @JvmStatic
    fun rectOf(offset: Long, size: Long): Rect {
        val x = Float.fromBits((offset ushr 32).toInt())
        val y = Float.fromBits(offset.toInt())
        val w = Float.fromBits((size ushr 32).toInt())
        val h = Float.fromBits(size.toInt())
        return Rect(x, y, x + w, y + h)
    }
}
