// Stands in for Compose UI's semantics tree (renamed z0): nodes (n), their configuration, property keys
// (q_2), action keys (h) and the scroll axis range (g_2).
package z0

import r0.LayoutCoordinates

class SemanticsConfiguration(@JvmField val a: MutableMap<Any, Any?> = LinkedHashMap())

class n(@JvmField val d: SemanticsConfiguration, private val coordinates: LayoutCoordinates?, private val children: List<n>) {
    /** The coordinates to take bounds from, when the node is placed. */
    fun c(): LayoutCoordinates? = coordinates

    /** The node's children (unmerged, without fake nodes here). */
    fun g(includeReplaced: Boolean, includeFake: Boolean): List<n> = children
}

object q_2 {
    @JvmField val i = Any()
    @JvmField val m = Any()
    @JvmField val p = Any()
}

object h {
    @JvmField val e = Any()
}

/** A scroll range: its current value and its maximum. */
class g_2(@JvmField val a: () -> Float, @JvmField val b: () -> Float)
