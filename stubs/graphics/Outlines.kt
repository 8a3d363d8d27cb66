// Stands in for Compose's Path and Outline types (renamed): a path backed by android.graphics.Path; the outline
// root and the rect outline are the ones the drawing package holds.
package graphics

import geometry.RoundRect

interface Path

class AndroidPath(@JvmField val internalPath: android.graphics.Path = android.graphics.Path()) : Path

typealias ShapeOutline = drawing.ShapeOutline

typealias RectOutline = drawing.RectangleOutline

class PathOutline(val path: Path) : ShapeOutline()

class RoundRectOutline(val roundRect: RoundRect) : ShapeOutline()
