// Stands in for Fresco's DrawableParent (renamed): a drawable holding one child that can be swapped.
package app.drawable.core

import android.graphics.drawable.Drawable

interface NestedProxyDrawable {
    fun currentChild(): Drawable?

    /** Puts child in place and returns the one it replaced. */
    fun swapChild(child: Drawable?): Drawable?
}
