// Stands in for Compose UI geometry's Rect (renamed geometry.Rect).
package geometry

data class Rect(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float) {
    /** This rect moved by a packed offset (x in the high 32 bits, y in the low 32). */
    fun translate(offset: Long): Rect {
        val x = Offsets.x(offset)
        val y = Offsets.y(offset)
        return Rect(left + x, top + y, right + x, bottom + y)
    }
}
