// Stands in for Compose foundation's BringIntoViewResponder of a scrollable container (renamed
// ScrollStateHolder): scrolls so that a rect in its own space becomes visible.
package app.blaze.flow

import geometry.Rect

interface ScrollStateHolder {
    /** The rect the parent should bring into view once this container shows [localRect]. */
    fun calculateRectForParent(localRect: Rect): Rect

    /** Scrolls until the rect given by [localRect] is visible. */
    suspend fun bringChildIntoView(localRect: () -> Rect?)
}
