// Stands in for Compose UI's graphicsLayer modifier factory (renamed a_2.b in this build). This host
// renders no Compose UI: the call returns the given chain with a layer element recorded after it.
package androidx.compose.ui.graphics

import V.l_2
import c0.J_2

object a_2 {
    /** A graphics layer element, kept after the chain it was added to. */
    class GraphicsLayerElement(
        @JvmField val previous: l_2,
        @JvmField val shadowElevation: Float,
        @JvmField val shape: J_2,
        @JvmField val clip: Boolean,
    ) : l_2

    /** graphicsLayer(shadowElevation, shape, clip); the mask tells which of the other arguments are left at their defaults. */
    @JvmStatic
    fun b(modifier: l_2, shadowElevation: Float, shape: J_2, clip: Boolean, defaultsMask: Int): l_2 =
        GraphicsLayerElement(modifier, shadowElevation, shape, clip)
}
