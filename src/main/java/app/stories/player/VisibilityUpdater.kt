/*
 * Sets a holder's visibility; kind 0 or 1 casts it to StoryPlayerViewHolder, any other kind to
 * VideoPlayerViewHolder, and a wrong holder type throws ClassCastException.
 */
package app.stories.player

import app.player2.VideoPlayerViewHolder

class VisibilityUpdater(private val value: Boolean, private val kind: Int) : (Any) -> Unit {
    override fun invoke(holder: Any) {
        when (kind) {
            0 -> (holder as StoryPlayerViewHolder).updateVisibility(value)
            1 -> (holder as StoryPlayerViewHolder).updateVisibility(value)
            else -> (holder as VideoPlayerViewHolder).updateVisibility(value)
        }
    }
}
