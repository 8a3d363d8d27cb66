// Stands in for Compose's Path and Outline types (renamed): a path backed by android.graphics.Path and the three outline shapes.
package graphics

import geometry.Rect
import geometry.RoundRect

interface Path

class AndroidPath(@JvmField val internalPath: android.graphics.Path = android.graphics.Path()) : Path

sealed class ShapeOutline

data class PathOutline(val path: Path) : ShapeOutline()

data class RectOutline(val rect: Rect) : ShapeOutline()

data class RoundRectOutline(val roundRect: RoundRect) : ShapeOutline()
