/*
 * Applies one player state to the page currently shown in the stories pager, and ignores it until
 * the fragment reports ready. It updates the page's progress bar, calls clearPage when playback
 * starts or pauses, and reports expired assets as a player error. On completion it moves to the
 * next playable. Buffering retries while online; offline it clears the page and resumes through
 * resumeAfterCheck.
 */
package app.stories.player

import app.ui.NetworkUtils
import com.ixsafen.blazesdk.ads.custom_native.BlazeGoogleCustomNativeAdsHandler
import com.ixsafen.blazesdk.ads.custom_native.models.BlazeTrackingPixel
import com.ixsafen.blazesdk.players.models.PlayerErrorReason
import com.ixsafen.blazesdk.shared.BlazeSDK
import playback.NavDirection
import playback.UiEvent
import app.stories.StoriesViewModel
import app.stories.player.StoriesFragment
import app.stories.model.StoryContent
import app.stories.player.PlayerState

internal class PlayerStateCollector(private val owner: StoriesFragment) {

    suspend operator fun invoke(playerState: PlayerState) {
        val b = owner.binding
        // States that arrive before the fragment is ready are dropped entirely, including the
        // progress bar update.
        if (owner.isReady().not()) return

        // Passes true only for STATE_BUFFERING; every other state, BUFFER_STARTED included, passes
        // false.
        owner.pageController?.setProgressBarVisible(
            b.blazeStoriesViewPager.currentItem,
            playerState == PlayerState.STATE_BUFFERING,
        )

        when (playerState) {
            // These states need nothing beyond the progress bar update above.
            PlayerState.STATE_READY,
            PlayerState.STATE_INITIAL_PLAY_STARTED,
            PlayerState.BUFFER_STARTED,
            PlayerState.BUFFER_ENDED -> Unit

            PlayerState.ASSETS_EXPIRED ->
                owner.onPlayerError(PlayerErrorReason.ASSETS_EXPIRY)

            PlayerState.STATE_PLAY_STARTED ->
                owner.pageController?.clearPage(b.blazeStoriesViewPager.currentItem)

            PlayerState.STATE_PAUSED ->
                owner.pageController?.clearPage(b.blazeStoriesViewPager.currentItem)

            PlayerState.STATE_COMPLETED -> {
                val vm = owner.viewModel as StoriesViewModel
                val current = vm.currentPlayable()
                // Completed ad pages report the page-complete pixel and event before moving on
                if (current?.content is StoryContent.AdCompleted) {
                    val ads = vm.customNativeAds
                    // With no ad model, neither the pixel nor the handler event is sent, but
                    // navigation below still happens.
                    ads.model?.let { model ->
                        ads.pixelFor(BlazeTrackingPixel.PixelAdsEvents.AD_PAGE_COMPLETE)?.let(ads::sendPixel)
                        BlazeSDK.googleCustomNativeAdsHandler?.onAdEvent(
                            BlazeGoogleCustomNativeAdsHandler.EventType.AD_PAGE_COMPLETE,
                            model,
                        )
                    }
                }
                // Every completion advances, ad or not, after any ad reporting.
                vm.navigate(NavDirection.NEXT)
            }

            PlayerState.STATE_BUFFERING -> {
                // With no attached context, buffering gets only the progress bar update.
                val ctx = owner.context ?: return
                if (NetworkUtils.isOnline(ctx)) {
                    (owner.viewModel as StoriesViewModel).retry()
                } else {
                    owner.pageController?.clearPage(b.blazeStoriesViewPager.currentItem)
                    resumeAfterCheck(owner)
                }
            }
        }
    }

    // Publishes the pending resume flag and asks the view model to resume playback
    private fun resumeAfterCheck(fragment: StoriesFragment) {
        val vm = fragment.viewModel as StoriesViewModel
        // getAndSet reads and clears the pending flag in one step, so a later call publishes false
        // unless the flag is set again.
        vm.resumeEvent.value = vm.resumePending.getAndSet(false)
        vm.send(UiEvent.ResumePlayback)
    }
}
