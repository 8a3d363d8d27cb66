// Stands in for a renamed library drawing overlay.
package overlays

import android.graphics.Canvas

interface Overlay {
    fun draw(canvas: Canvas): Boolean
    fun destroy()
}
