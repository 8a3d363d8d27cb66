/*
 * Shows or hides the fragment's interaction-blocking overlay for each BlockState: Blocked makes it
 * visible and Unblocked removes it from layout.
 */
package app.stories.player

import android.view.View

internal class InteractionBlockCollector(private val fragment: StoriesFragment) {

    suspend operator fun invoke(state: BlockState) {
        val b = fragment.binding
        when (state) {
            BlockState.Blocked -> {
                b.blazeStoriesBlockUserInteraction.visibility = View.VISIBLE
                // An empty click listener makes the overlay clickable, so it consumes taps.
                b.blazeStoriesBlockUserInteraction.setOnClickListener { }
            }

            BlockState.Unblocked -> {
                b.blazeStoriesBlockUserInteraction.visibility = View.GONE
            }
        }
    }
}
