package drawing

/** The outline a shape gives for a size. */
abstract class ShapeOutline
