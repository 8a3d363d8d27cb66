// Stands in for Fresco's Rounded interface (renamed): the rounding settings a rounded drawable takes.
package app.drawable.core

interface RoundingHelper {
    var cornerRadii: FloatArray?
    var bitmapFiltered: Boolean

    fun applyCircle() {}

    fun setRadii(radii: FloatArray?) { cornerRadii = radii }

    fun applyBorder() {}

    fun applyPadding() {}

    fun applyScaleDownInsideBorders() {}

    fun setPaintFilterBitmap(filter: Boolean) { bitmapFiltered = filter }

    fun applyRepeatEdgePixels() {}
}
