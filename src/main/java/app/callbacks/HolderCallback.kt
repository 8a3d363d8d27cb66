package app.callbacks

import android.view.View
import app.stories.model.Captions
import app.stories.model.Playable
import app.stories.player.StoriesFragment
import app.stories.player.StoryPlayerViewHolder

/**
 * Work a story page holder hands to its views. Kind 5 toggles the captions (argument: the page's
 * captions); kind 6 runs when the preview image has shown (argument: the page's playable) and ends
 * the loading spinner if the holder still shows that page.
 */
class HolderCallback(private val kind: Int, private val holder: StoryPlayerViewHolder, private val argument: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5 -> {
                if ((argument as Captions).isAvailable()) {
                    (holder.listener as StoriesFragment).viewModel.toggleCaptions()
                }
            }

            else -> {
                if ((argument as Playable).id == holder.currentStory?.id) {
                    holder.binding.blazeStoriesProgressbar.visibility = View.GONE
                }
            }
        }
    }
}
