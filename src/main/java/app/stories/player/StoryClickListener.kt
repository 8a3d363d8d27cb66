/*
 * Click handler for three story player buttons, chosen by mode. Mode 0 prepares captions for the
 * current playable and logs a SHARE_CLICK. Mode 1 closes the player. Any other mode toggles mute.
 * Each mode reaches the fragment through holder.listener, which must be a StoriesFragment.
 */
package app.stories.player

import android.view.View
import app.media.PlayerConfigUtils
import app.media.PlayerUrlUtils
import app.stories.createStoryPlayerInteractionProps
import app.stories.createStoryPlayerProps
import app.ui.animateAndVibrate
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.players.models.CloseSource
import app.stories.model.StoryContent

class StoryClickListener(val holder: StoryPlayerViewHolder, val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                view!!.animateAndVibrate()
                val vm = (holder.listener as StoriesFragment).viewModel
                val story = vm.currentGroup()
                if (story != null) {
                    val playable = vm.currentPlayable()
                    if (playable != null) {
                        val captionsUrl = PlayerUrlUtils.buildCaptionsUrl(
                            PlayerConfigUtils.getCurrentConfig()?.auth?.token,
                            playable,
                            StringBuilder().append(PlayerConfigUtils.getCurrentConfig()?.scheme)
                                .append("://").append(PlayerConfigUtils.getCurrentConfig()?.host)
                                .append('/').append(PlayerConfigUtils.getCurrentConfig()?.path?.segment)
                                .append('/').append(story.id).append('/').append(playable.id)
                                .toString()
                        )
                        // A blank result leaves captionsUrl as it was; a non-null captionsUrl
                        // makes the drag-end and resume paths that check it skip pausing or
                        // resuming.
                        if (captionsUrl.isNotBlank()) {
                            vm.captionsUrl.value = captionsUrl
                        }
                    }
                }
                val content = vm.currentPlayable()?.content
                if (content is StoryContent.Story) {
                    vm.trackStoryEvent(EventActionName.SHARE_CLICK, vm.createStoryPlayerProps(content))
                    if (content.data.cta != null) {
                        vm.trackStoryInteractionEvent(
                            EventActionName.SHARE_CLICK, vm.createStoryPlayerInteractionProps(content)
                        )
                    }
                }
            }

            1 -> {
                (holder.listener as StoriesFragment).close(CloseSource.CLOSE_BUTTON)
            }

            else -> {
                // The new mute state is the inverse of the shared StoryPlayerViewHolder.muted
                // flag, applied through the view model.
                view!!.animateAndVibrate()
                holder.absoluteAdapterPosition
                (holder.listener as StoriesFragment).viewModel.setMuted(!StoryPlayerViewHolder.muted)
            }
        }
    }
}
