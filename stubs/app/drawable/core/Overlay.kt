// Stands in for Fresco's ScaleType and ScaleTypeDrawable (renamed): a child drawn under a scale type.
package app.drawable.core

import android.graphics.drawable.Drawable

interface OverlayParams

class OverlayDrawable(drawable: Drawable?, @JvmField val params: OverlayParams) : DrawableProxy(drawable)
