// Stands in for Compose's DrawScope (renamed): the drawing surface a layer's draw block paints on.
package drawing

interface DrawScope {
    /** Fills a rect from topLeft (packed offset) over the scope's size with the packed color. */
    fun drawRect(color: Long, topLeft: Long, alpha: Float)

    companion object {
        /** The defaults form: bits of mask tell which arguments take their defaults (topLeft 0, alpha 1). */
        @JvmStatic
        fun drawRect(scope: DrawScope, color: Long, topLeft: Long, alpha: Float, mask: Int) {
            scope.drawRect(color, if (mask and 2 != 0) 0L else topLeft, if (mask and 8 != 0) 1f else alpha)
        }
    }
}
