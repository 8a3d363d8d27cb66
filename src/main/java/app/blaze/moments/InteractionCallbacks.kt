package app.blaze.moments

import android.view.animation.AnimationUtils
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.interactions.models.ui.InteractionModel
import com.ixsafen.blazesdk.shared.BlazeSDK
import interaction.InteractionListener
import app.blaze.dispatch.PlayerViewModel
import player.SubmitInteractionResponse
import player.createMomentPlayerInteractionProps
import player.trackInteractionEvent
import story.Playable
import story.StoryContent
import viewmodel.safeViewModelScopeIO

/**
 * Bridges one interaction's UI events to the fragment's player view model. state is the playable
 * this listener was created for.
 */
internal class InteractionCallbacks(
    private val holder: MomentsPlayerViewHolder,
    private val state: Playable?,
    private val interaction: InteractionModel,
) : InteractionListener {
    override fun onInteractionStart() {
        val momentsFragment = holder.listener as MomentsFragment
        val playerViewModel = momentsFragment.viewModel as PlayerViewModel
        playerViewModel.setInteractionActive(true)
    }

    override fun onInteractionEnd() {
        val momentsFragment = holder.listener as MomentsFragment
        (momentsFragment.viewModel as PlayerViewModel).setInteractionActive(false)
    }

    override fun onResponse(response: String) {
        val momentsPlayerViewHolder = this.holder
        val interactionModel = momentsPlayerViewHolder.currentItem
        // The response is dropped when the holder now shows a different item than state, or when
        // state is null.
        if (interactionModel == null || state?.id != interactionModel.id) {
            return
        }
        val momentsFragment = momentsPlayerViewHolder.listener as MomentsFragment
        val interactionId = interaction.id
        val interactionType = interaction.type
        try {
            val viewModel = momentsFragment.viewModel as PlayerViewModel
            try {
                // The submission is launched in the view model's IO scope instead of running
                // inline.
                viewModel.safeViewModelScopeIO(
                    block = SubmitInteractionResponse(interactionId, interactionType, response, viewModel, null),
                )
            } catch (th: Throwable) {
                BlazeSDK.globalThrowableCatcher.invoke(th, null)
            }
        } catch (th: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(th, null)
        }
    }

    /**
     * Steps one item back, and onNext steps one item forward.
     */
    override fun onPrevious() {
        (holder.listener as MomentsFragment).navigate(-1)
    }

    override fun onNext() {
        (holder.listener as MomentsFragment).navigate(1)
    }

    override fun onAppContext(appContext: Map<String, Any?>) {
        val momentsFragment = holder.listener as MomentsFragment
        momentsFragment.viewModel as PlayerViewModel
        BlazeSDK.hostingAppContext.setContext(appContext)
    }

    override fun onInteractionReady() {
        val momentsPlayerViewHolder = this.holder
        val interactionModel = momentsPlayerViewHolder.currentItem
        // Same check as in onResponse, so a late ready callback never reveals the interaction on a
        // holder showing another item.
        if (interactionModel == null || state?.id != interactionModel.id) {
            return
        }
        val interactionView = momentsPlayerViewHolder.interactionView
        // 0 is View.VISIBLE.
        interactionView.setVisibility(0)

        // Load animation
        val context = interactionView.getContext()
        val animation = AnimationUtils.loadAnimation(context, 2130771981)
        // The duration is fixed at 250 ms, whatever the loaded animation declares.
        animation.setDuration(250)
        interactionView.startAnimation(animation)

        // Analytics
        val momentsFragment = momentsPlayerViewHolder.listener as MomentsFragment
        try {
            val momentsPlayerViewModel = momentsFragment.viewModel as PlayerViewModel
            val momentsStoryContent = momentsPlayerViewModel.currentItem()?.content
            // Only moment content is tracked; other content skips the view event.
            if (momentsStoryContent is StoryContent.MomentContent) {
                val props = momentsPlayerViewModel.createMomentPlayerInteractionProps(momentsStoryContent)
                momentsPlayerViewModel.trackInteractionEvent(
                    EventActionName.INTERACTION_VIEW,
                    props,
                )
            }
        } catch (th: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(th, null)
        }
    }
}
