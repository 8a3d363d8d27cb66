// Stands in for the Kotlin ranges helper coerceIn (renamed).
package app.ranges

object Ranges {
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
}
