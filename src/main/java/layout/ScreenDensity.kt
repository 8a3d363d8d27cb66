package layout

/** Pixels per density-independent pixel, and the font scale on top of it. */
class ScreenDensity(val density: Float, val fontScale: Float = 1f)
