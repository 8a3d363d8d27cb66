// Stands in for Compose's Density (renamed): pixel density and font scale with unit conversions.
package app.density

interface Density {
    val density: Float
    val fontScale: Float

    /** Dp value to packed Sp. */
    fun toSp(value: Float): Long

    /** Packed Sp value to px. */
    fun toPx(value: Long): Float

    /** Px value to dp. */
    fun toDp(value: Float): Float = value / density
}
