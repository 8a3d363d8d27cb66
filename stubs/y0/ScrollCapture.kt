// Stands in for Compose UI's scroll-capture candidate (m_2) and the callback that collects them (k_2).
package y0

import r0.LayoutCoordinates
import z0.n

data class m_2(val node: n, val depth: Int, val viewportBounds: M0.h, val coordinates: LayoutCoordinates)

fun interface k_2 {
    fun invoke(candidate: m_2)
}
