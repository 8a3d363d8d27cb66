package drawing

import geometry.Rect

/** An outline that is a plain rectangle. */
class RectangleOutline(val rect: Rect) : ShapeOutline()
