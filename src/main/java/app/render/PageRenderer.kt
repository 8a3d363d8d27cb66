package app.render

/** Draws a page; invalidate asks for a redraw. */
fun interface PageRenderer {
    fun invalidate()
}
