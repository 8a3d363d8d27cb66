// Stands in for Compose UI's ImageVector, its builder and path nodes (renamed).
package app.vector

import app.contract.SolidBrush

sealed class PathElement

/** Moves to a point without drawing. */
data class PathNode(val x: Float, val y: Float) : PathElement()

data class LineTo(val x: Float, val y: Float) : PathElement()

class PathClose private constructor() : PathElement() {
    companion object {
        @JvmField
        val INSTANCE = PathClose()
    }
}

class VectorPath(val nodes: List<PathElement>, val fill: SolidBrush)

class ImageVector(val name: String, val paths: List<VectorPath>)

class ImageVectorBuilder(val name: String) {
    private val paths = ArrayList<VectorPath>()

    fun build(): ImageVector = ImageVector(name, paths.toList())

    companion object {
        @JvmStatic
        fun addPath(builder: ImageVectorBuilder, nodes: List<PathElement>, fill: SolidBrush) {
            builder.paths.add(VectorPath(nodes.toList(), fill))
        }
    }
}
