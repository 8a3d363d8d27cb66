package app.actions

import app.stories.player.StoriesFragment
import app.stories.player.StoryPlayerViewHolder
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams

/**
 * What the pages next to the current one do when the current page is updated: 9/10 (progress)
 * re-arm the CTA animation for when they show, 11/12 (resume) refresh the captions button, 13/14
 * (pause) reset their interaction and captions. Even kinds are the page before, odd the one after.
 */
class NeighborPageAction(private val kind: Int) : (StoryPlayerViewHolder) -> Unit {
    override fun invoke(holder: StoryPlayerViewHolder) {
        when (kind) {
            9, 10 -> holder.animated = false
            11, 12 -> holder.updateCaptionsButton()
            else -> holder.resetInteraction()
        }
    }
}

/** A tap on a custom action button of a story page, passed to the player's view model. */
class CustomButtonCallback(private val holder: StoryPlayerViewHolder, private val kind: Int) :
    (BlazePlayerCustomActionButtonParams) -> Unit {
    override fun invoke(params: BlazePlayerCustomActionButtonParams) {
        (holder.listener as StoriesFragment).viewModel.onCustomActionButton(params, holder.currentStory)
    }
}
