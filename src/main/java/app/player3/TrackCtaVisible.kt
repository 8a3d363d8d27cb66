/*
 * Makes the CTA visible: it may report a CTA_VISIBLE analytics event, then sets the CTA state and
 * turns on overlay, seek bar and CTA in overlayStateFlow, and posts HideOverlay if playback is
 * running. ShowOverlayTask runs this as a suspend job.
 */
package app.player3

import playables.PlayableContent
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsVideos

private suspend fun VideoPlayerViewModel.trackCtaVisible(shouldAutoShow: Boolean) {
    // A null ctaState counts as hidden, so the first showing is reported too.
    val wasHidden = this.ctaState == null || this.ctaState == CtaState.CTA_HIDDEN

    // The event is sent only when auto-show is asked, canShowCta allows it and the CTA was hidden,
    // so repeated calls while it is visible report nothing.
    if (shouldAutoShow && this.canShowCta() && wasHidden) {
        val playable = this.currentPlayable()
        val videoContent = playable?.content
        // Non-video content skips the event but still gets the state update.
        if (videoContent is PlayableContent.Video) {
            val videos: AnalyticsPropsVideos = VideoAnalyticsTracker.createVideosPlayerProps(this, videoContent, false)
            VideoAnalyticsTracker.postVideoEvent(this, EventActionName.CTA_VISIBLE, videos)
        }
    }

    val stateFlow = this.overlayStateFlow
    while (true) {
        val current = stateFlow.value
        // setCtaState and isAtEnd run again on each retry, so the copy uses the latest end flag.
        this.setCtaState(CtaState.CTA_VISIBLE)
        val flag = this.isAtEnd()
        val updated = current.copy(
            isOverlayVisible = true,
            isSeekBarVisible = true,
            isCtaVisible = true,
            isLastVideoCompleted = flag
        )
        if (stateFlow.compareAndSet(current, updated)) break
    }

    val playerController = this@trackCtaVisible.playerController
    // While playing, HideOverlay is posted right after showing; a paused player leaves the overlay
    // up.
    if (playerController != null && playerController.isPlaying()) {
        this@trackCtaVisible.postOverlayCommand(HideOverlay)
    }
}

/** Shows the overlay with its CTA for [viewModel]; [shouldAutoShow] also reports the CTA shown. */
class ShowOverlayTask(private val viewModel: VideoPlayerViewModel, private val shouldAutoShow: Boolean) : suspend () -> Unit {
    override suspend fun invoke() = viewModel.trackCtaVisible(shouldAutoShow)
}
