/*
 * Reacts to each player state by first showing or hiding the current page's progress indicator,
 * then handling the state. Most states return early after their own handling. Of the listed
 * states, only an offline error falls through to the shared tail, which clears the pending flag
 * and posts an idle event.
 */
package app.blaze.moments

import com.ixsafen.blazesdk.ads.custom_native.BlazeGoogleCustomNativeAdsHandler
import com.ixsafen.blazesdk.ads.custom_native.models.BlazeTrackingPixel
import com.ixsafen.blazesdk.players.models.ExitReason
import com.ixsafen.blazesdk.shared.BlazeSDK
import playables.PlayableContent
import playback.UiEvent
import player.PlayerState
import app.ui.NetworkUtils
import app.blaze.dispatch.PlayerViewModel

internal object PlaybackStateHandler {

    suspend fun handle(fragment: MomentsFragment, state: PlayerState) {
        if (fragment.isAttachedToPlayer()) {
            // The indicator is visible only while buffering and hidden for every other state;
            // nothing is updated when the fragment is not attached.
            fragment.adapter?.setProgressVisible(fragment.binding.pager.currentItem, state == PlayerState.STATE_BUFFERING)
        }

        val binding = fragment.binding
        when (state) {
            PlayerState.STATE_READY, PlayerState.STATE_BUFFERING,
            PlayerState.STATE_DISMISSED, PlayerState.STATE_IDLE -> return

            PlayerState.STATE_ASSETS_EXPIRED -> {
                fragment.onAssetsExpired(ExitReason.ASSETS_EXPIRY)
                return
            }

            PlayerState.STATE_COULD_NOT_LOAD, PlayerState.STATE_TIMEOUT -> {
                fragment.adapter?.resetHolderAt(binding.pager.currentItem)
                return
            }

            PlayerState.STATE_ERROR -> {
                // Without a context the connectivity check cannot run, so the error is dropped
                // with no reset, retry or idle event.
                val ctx = fragment.context ?: return
                // Offline: reset the current page and continue to the idle tail. Online: retry and
                // stop here.
                if (!NetworkUtils.isOnline(ctx)) {
                    fragment.adapter?.resetHolderAt(binding.pager.currentItem)
                } else {
                    (fragment.viewModel as PlayerViewModel).retry()
                    return
                }
            }

            PlayerState.STATE_COMPLETED -> {
                val viewModel = fragment.viewModel as PlayerViewModel
                val content = viewModel.currentPlayable()?.content
                // Completion pixels go out only for an ad, and only while adShownCount is zero.
                if (content is PlayableContent.Ad && viewModel.adShownCount == 0) {
                    // Fire the page-complete pixel and notify the custom native ads handler
                    val adsTracker = viewModel.customNativeAdsHelper
                    val adModel = adsTracker.model
                    // Without an ad model neither the pixel nor the handler event is sent.
                    if (adModel != null) {
                        val pixel = adsTracker.pixelFor(BlazeTrackingPixel.PixelAdsEvents.AD_PAGE_COMPLETE)
                        // A missing pixel does not stop the handler notification below.
                        if (pixel != null) {
                            adsTracker.sendPixel(pixel)
                        }
                        BlazeSDK.googleCustomNativeAdsHandler?.onAdEvent(
                            BlazeGoogleCustomNativeAdsHandler.EventType.AD_PAGE_COMPLETE,
                            adModel
                        )
                    }
                }
                return
            }
        }

        (fragment.viewModel as PlayerViewModel).run {
            // getAndSet reads and clears the flag in one step, so a pending true is delivered
            // once.
            flagLiveData.value = pendingFlag.getAndSet(false)
            postEvent(UiEvent.Idle)
        }
    }
}
