package app.drawable.rounding

/**
 * How a drawable is rounded: roundingMethod 1 paints overlayColor around the corners, 2 rounds the
 * bitmap itself. radii holds the corner radii, paintFilterBitmap turns on bitmap filtering.
 */
class RoundingParams {
    var roundingMethod = 2
    var radii: FloatArray? = null
    var paintFilterBitmap = false
    var overlayColor = 0
}
