package drawing

import layout.Direction
import layout.ScreenDensity

/** A shape that can produce its outline for a packed size. */
interface AreaShape {
    fun createOutline(size: Long, direction: Direction, density: ScreenDensity): ShapeOutline
}
