package app.graphics2

import android.graphics.Outline
import app.density.Density
import app.density.LayoutDirection
import drawing.DrawScope

/**
 * The platform side of a graphics layer: its clip and shadow settings, the outline it is given,
 * and the display list that record fills from a draw block.
 */
interface LayerRenderer {
    var clip: Boolean
    var alpha: Float
    val shadowElevation: Float

    fun setOutline(outline: Outline?)

    fun record(density: Density, layoutDirection: LayoutDirection, layer: GraphicsLayerImpl, block: (DrawScope) -> Unit)

    fun discardDisplayList()
}
