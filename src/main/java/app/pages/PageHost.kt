package app.pages

import app.render.PageRenderer

/** The root of a page stack: it can be reset and may have a renderer to redraw. */
interface PageHost {
    val controller: PageRenderer?

    fun resetState()
}
