/*
 * Bridges one interaction widget on a moments page to the fragment and its view model. It is built
 * per holder with the playable and interaction current at that time. Pause and resume mark the
 * interaction active or inactive, navigation moves one page back or forward, and responses and
 * view events reach the view model only while the holder still shows that playable. Unexpected
 * failures go to the SDK's global catcher.
 */
package app.blaze.moments

import android.view.animation.AnimationUtils
import com.ixsafen.blazesdk.R
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.interactions.models.ui.InteractionModel
import com.ixsafen.blazesdk.shared.BlazeSDK
import app.interactions.InteractionCallbacks as InteractionListener
import app.blaze.dispatch.PlayerAnalyticsHelper
import app.blaze.dispatch.PlayerViewModel
import playback.Playable
import app.viewmodel.safeViewModelScopeIO

/**
 * Every callback reaches the fragment by casting the holder's listener, so a holder whose listener
 * is not a MomentsFragment throws a ClassCastException.
 */
internal class InteractionCallbacks(
    private val holder: MomentsPlayerViewHolder,
    private val state: Playable?,
    private val interaction: InteractionModel,
) : InteractionListener {
    override fun onPause() {
        val momentsFragment = holder.listener as MomentsFragment
        val playerViewModel = momentsFragment.viewModel as PlayerViewModel
        // Pausing marks the interaction active and resuming marks it inactive.
        playerViewModel.setInteractionActive(true)
    }

    override fun onResume() {
        val momentsFragment = holder.listener as MomentsFragment
        (momentsFragment.viewModel as PlayerViewModel).setInteractionActive(false)
    }

    override fun onInteractionResponse(response: String) {
        val momentsPlayerViewHolder = this.holder
        val interactionModel = momentsPlayerViewHolder.playable
        // Drops the response if the holder has been rebound to a different playable since these
        // callbacks were created, so answers never land on the wrong page.
        if (interactionModel == null || state?.id != interactionModel.id) {
            return
        }
        val momentsFragment = momentsPlayerViewHolder.listener as MomentsFragment
        val interactionId = interaction.id
        try {
            val viewModel = momentsFragment.viewModel as PlayerViewModel
            try {
                // The response is handled on the view model's IO scope using the interaction id
                // captured at construction.
                viewModel.safeViewModelScopeIO {
                    viewModel.handleInteractionResponse(interactionId, response)
                }
            } catch (th: Throwable) {
                BlazeSDK.globalThrowableCatcher.invoke(th, null)
            }
        } catch (th: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(th, null)
        }
    }

    override fun onPrevious() {
        (holder.listener as MomentsFragment).navigate(-1)
    }

    override fun onNext() {
        (holder.listener as MomentsFragment).navigate(1)
    }

    /** Moments have no playlists to move between. */
    override fun onNextPlaylist() = Unit

    override fun onPreviousPlaylist() = Unit

    override fun onAppContextChanged(appContext: Map<String, Any>) {
        val momentsFragment = holder.listener as MomentsFragment
        // The cast result is unused, but a view model that is not a PlayerViewModel throws here
        // before the hosting app context is replaced.
        momentsFragment.viewModel as PlayerViewModel
        BlazeSDK.hostingAppContext.setContext(appContext)
    }

    override fun onInteractionViewed() {
        val momentsPlayerViewHolder = this.holder
        val interactionModel = momentsPlayerViewHolder.playable
        // Uses the same stale-holder check as onInteractionResponse.
        if (interactionModel == null || state?.id != interactionModel.id) {
            return
        }
        val interactionView = momentsPlayerViewHolder.interactionView
        // Visibility 0 is View.VISIBLE; the view then slides up over 250 ms.
        interactionView.setVisibility(0)

        // Load animation
        val context = interactionView.getContext()
        val animation = AnimationUtils.loadAnimation(context, R.anim.interaction_view_slide_up)
        animation.setDuration(250)
        interactionView.startAnimation(animation)

        // Analytics
        val momentsFragment = momentsPlayerViewHolder.listener as MomentsFragment
        try {
            val momentsPlayerViewModel = momentsFragment.viewModel as PlayerViewModel
            val momentsStoryContent = momentsPlayerViewModel.currentPlayable()?.moment
            // The view event is posted only when the current playable carries a moment.
            if (momentsStoryContent != null) {
                PlayerAnalyticsHelper.post(momentsPlayerViewModel, EventActionName.INTERACTION_VIEW)
            }
        } catch (th: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(th, null)
        }
    }
}
