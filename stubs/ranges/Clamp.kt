// Stands in for Compose's int clamp helper (renamed).
package ranges

object Clamp {
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}
