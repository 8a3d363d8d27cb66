// Stands in for Compose's shapes (renamed): a rectangle or corners rounded by a radius in dp.
package app.shape

data class Shape(val cornerRadius: Float) {
    companion object {
        @JvmStatic
        fun roundedCorners(radius: Float): Shape = Shape(radius)
    }
}
