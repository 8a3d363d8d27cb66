/*
 * Turns callbacks from an interaction on a story page into player actions: navigation, pausing,
 * playlist jumps, app context updates, response handling and view tracking. Each callback reaches
 * the StoriesFragment through the holder's listener and acts through its StoriesViewModel. Control
 * callbacks are ignored while the stories pager is hidden. Response and view callbacks are ignored
 * unless the holder still shows this listener's story.
 */
package app.stories.player

import android.view.View
import android.view.animation.AnimationUtils
import com.ixsafen.blazesdk.R
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.interactions.models.ui.InteractionModel
import com.ixsafen.blazesdk.shared.BlazeSDK
import app.interactions.InteractionCallbacks
import app.stories.StoriesViewModel
import app.stories.PlaylistDirection
import app.stories.createStoryPlayerInteractionProps
import app.stories.trackEvent
import app.viewmodel.safeViewModelScopeIO
import playback.NavDirection
import androidx.core.view.isVisible
import app.stories.model.Playable

/**
 * Bound to one holder, the story it held when created and one interaction model; the story is
 * later compared with the holder's current story.
 */
internal class StoryInteractionListener(
    private val holder: StoryPlayerViewHolder,
    private val story: Playable?,
    private val interaction: InteractionModel,
) : InteractionCallbacks {

    override fun onPrevious() {
        val player = holder.listener as StoriesFragment
        val viewPager = player.binding.blazeStoriesViewPager
        // While the pager is hidden the tap is dropped; each control callback below starts with
        // this same check.
        if (viewPager.isVisible.not()) return
        val vm = player.viewModel as StoriesViewModel
        val direction = NavDirection.PREV
        val current = vm.currentPlayable()
        // Navigates only when there is no current playable or it is unlocked; otherwise the tap does
        // nothing.
        if (current == null || !current.isLocked) vm.navigate(direction)
    }

    override fun onNext() {
        val player = holder.listener as StoriesFragment
        val viewPager = player.binding.blazeStoriesViewPager
        if (viewPager.isVisible.not()) return
        val vm = player.viewModel as StoriesViewModel
        val direction = NavDirection.NEXT
        val current = vm.currentPlayable()
        // Forward navigation follows the same lock rule as onPrevious.
        if (current == null || !current.isLocked) vm.navigate(direction)
    }

    override fun onPause() {
        val player = holder.listener as StoriesFragment
        val viewPager = player.binding.blazeStoriesViewPager
        if (viewPager.isVisible.not()) return
        (player.viewModel as StoriesViewModel).setPaused(true)
    }

    override fun onResume() {
        val player = holder.listener as StoriesFragment
        val viewPager = player.binding.blazeStoriesViewPager
        if (viewPager.isVisible.not()) return
        (player.viewModel as StoriesViewModel).setPaused(false)
    }

    override fun onNextPlaylist() {
        val player = holder.listener as StoriesFragment
        val viewPager = player.binding.blazeStoriesViewPager
        if (viewPager.isVisible.not()) return
        val vm = player.viewModel as StoriesViewModel
        val current = vm.currentGroup()
        // Without a current group nothing is emitted. With three groups and the current one at
        // index 2 this emits (true, NEXT); at index 0 or 1 it emits (false, NEXT).
        current?.let {
            val isLast = vm.groups.indexOf(it) == vm.groups.size - 1
            vm.playlistPosition.tryEmit(Pair(isLast, PlaylistDirection.NEXT))
        }
    }

    override fun onPreviousPlaylist() {
        val player = holder.listener as StoriesFragment
        val viewPager = player.binding.blazeStoriesViewPager
        if (viewPager.isVisible.not()) return
        val vm = player.viewModel as StoriesViewModel
        val current = vm.currentGroup()
        current?.let {
            // The flag is true only at index 0; for example, index 1 of three groups emits (false,
            // PREV).
            val isFirst = vm.groups.indexOf(it) == 0
            vm.playlistPosition.tryEmit(Pair(isFirst, PlaylistDirection.PREV))
        }
    }

    override fun onAppContextChanged(appContext: Map<String, Any>) {
        val player = holder.listener as StoriesFragment
        val viewPager = player.binding.blazeStoriesViewPager
        if (viewPager.isVisible.not()) return
        player.viewModel as StoriesViewModel
        // The map from the interaction is passed to the SDK's hosting app context.
        BlazeSDK.hostingAppContext.setContext(appContext)
    }

    override fun onInteractionResponse(response: String) {
        // If this listener's story no longer matches the holder's current story, the response is
        // left unhandled.
        val currentStory = holder.currentStory ?: return
        if (story?.id != currentStory.id) return
        val player = holder.listener as StoriesFragment
        // Id and type are read before launching, so the background block uses this listener's
        // interaction.
        val interactionId = interaction.id
        val interactionType = interaction.type

        try {
            val vm = player.viewModel as StoriesViewModel
            vm.safeViewModelScopeIO {
                vm.handleInteractionResponse(
                    interactionId = interactionId,
                    interactionType = interactionType,
                    response = response,
                )
            }
        } catch (e: Throwable) {
            // Exceptions thrown here, such as a failed view model cast, go to the SDK's global
            // catcher instead of propagating.
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    override fun onInteractionViewed() {
        val currentStory = holder.currentStory ?: return
        // This is the same story check as in onInteractionResponse: a stale listener neither shows
        // the view nor tracks it.
        if (story?.id != currentStory.id) return

        holder.interactionView.apply {
            visibility = View.VISIBLE
            val anim = AnimationUtils.loadAnimation(
                context,
                R.anim.interaction_view_slide_up,
            )
            // The 250 ms duration overrides the duration declared in the animation resource.
            anim.duration = 250
            startAnimation(anim)
        }

        val player = holder.listener as StoriesFragment
        try {
            val vm = player.viewModel as StoriesViewModel
            val page = vm.currentPlayable()
            // A view event is tracked only for a page that holds an interaction.
            if (page?.interactionModel() != null) {
                // Properties come from the view model's current page content, which is not
                // compared with this listener's story.
                val props = vm.createStoryPlayerInteractionProps(page.content)
                vm.trackEvent(EventActionName.INTERACTION_VIEW, props)
            }
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }
}
