/*
 * Turns values observed by the moments fragment into UI and view model work, with the
 * constructor's kind choosing one handler per stream. Play button state and touch changes start
 * coroutines in the fragment's view scope, insets move layout guidelines, share links open a
 * chooser, and a controls reset clears the overlay. A completed ad status counts a page
 * completion, firing the ad-page-complete tracking once per ad page.
 */
package app.blaze.moments

import adstatus.AdStatus
import com.ixsafen.blazesdk.ads.custom_native.BlazeGoogleCustomNativeAdsHandler
import com.ixsafen.blazesdk.ads.custom_native.models.BlazeTrackingPixel
import com.ixsafen.blazesdk.shared.BlazeSDK
import insets.Insets
import playback.PlayButtonState
import app.blaze.dispatch.PlayerViewModel
import player.onPageCompleted
import story.ControlsState
import story.ShareSource
import story.StoryContent

// Dispatches on kind to the handler for one of the fragment's observed values.
internal class PlayerEventHandler(
    private val fragment: MomentsFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * Kinds map 0 share link, 1 play button, 2 ad status, 3 touch, 4 insets, and any other value
     * to a controls reset; a value of the wrong type throws a ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (this.kind) {
            0 -> {
                onShareLink(p1 as String?)
            }

            1 -> {
                onPlayButtonState(p1 as PlayButtonState)
            }

            2 -> {
                onAdStatus(p1 as AdStatus?)
            }

            3 -> {
                onTouched(p1 as Boolean)
            }

            4 -> {
                onInsets(p1 as Insets)
            }

            else -> {
                onControlsReset(p1 as Boolean)
            }
        }
    }

    /**
     * The flag is ignored; every value clears the overlay state and sends the controls state with
     * false.
     */
    private fun onControlsReset(@Suppress("UNUSED_PARAMETER") visible: Boolean) {
        val viewModel = fragment.viewModel as PlayerViewModel
        viewModel.overlayState.setState(null)
        viewModel.handleAction(ControlsState, false)
    }

    private fun onPlayButtonState(playButtonState: PlayButtonState) {
        // The state is handled by a ResumedStateCollector in the fragment's view scope rather than
        // inline.
        fragment.launchInViewScope(ResumedStateCollector(fragment, playButtonState, null))
    }

    private fun onAdStatus(adStatus: AdStatus?) {
        when (adStatus) {
            // Null and every status other than COMPLETED are ignored.
            null -> {}

            AdStatus.COMPLETED -> {
                val viewModel = fragment.viewModel as PlayerViewModel
                try {
                    val content = viewModel.currentItem()?.content
                    // The ad page completion is reported only for the first completion.
                    if (content is StoryContent.AdContent && viewModel.pageCompleteCount == 0) {
                        val adTracker = viewModel.adTracker
                        val adModel = adTracker.adModel
                        // Both the pixel and the native ads handler need an ad model; the handler
                        // is notified even when no matching pixel is found.
                        if (adModel != null) {
                            val pixel = adTracker.findPixel(BlazeTrackingPixel.PixelAdsEvents.AD_PAGE_COMPLETE)
                            if (pixel != null) {
                                adTracker.firePixel(pixel)
                            }
                            BlazeSDK.googleCustomNativeAdsHandler?.onAdEvent(
                                BlazeGoogleCustomNativeAdsHandler.EventType.AD_PAGE_COMPLETE,
                                adModel,
                            )
                        }
                    }
                    // The count rises on every completion, ad or not. On the first completion of
                    // an ad page the count is 0, so tracking fires and the count becomes 1; a
                    // later completion sees 1 and skips tracking.
                    viewModel.pageCompleteCount++
                    viewModel.onPageCompleted()
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher.invoke(e, null)
                }
            }

            else -> {}
        }
    }

    private fun onTouched(touched: Boolean) {
        fragment.launchInViewScope(TouchState(fragment, touched, null))
    }

    private fun onInsets(contentInsets: Insets) {
        val binding = fragment.binding
        // The top inset sets the start guideline's begin offset and the bottom inset the end
        // guideline's end offset.
        binding.guidelineStart.setGuidelineBegin(contentInsets.top)
        binding.guidelineEnd.setGuidelineEnd(contentInsets.bottom)
    }

    private fun onShareLink(shareId: String?) {
        // A null link means nothing to share.
        if (shareId == null) {
            return
        }
        // The share action is sent before the chooser opens; the extra params carry the moment id
        // and the link itself.
        fragment.sendAction(ShareSource, false)
        fragment.invokeShareChooser(
            shareId,
            extraParams = mapOf("momentId" to fragment.state.momentId.toString(), "link text" to shareId),
        )
    }
}
