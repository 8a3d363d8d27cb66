// Stands in for Compose UI's layout coordinates (renamed r0): where a node sits in the window.
package r0

data class Rect(@JvmField val a: Float, @JvmField val b: Float, @JvmField val c: Float, @JvmField val d: Float)

interface LayoutCoordinates {
    val windowBounds: Rect

    /** Whether the node draws nothing (fully transparent). */
    fun z0(): Boolean
}

object O_2 {
    /** The bounds of [coordinates] in the window. */
    fun d(coordinates: LayoutCoordinates): Rect = coordinates.windowBounds
}
