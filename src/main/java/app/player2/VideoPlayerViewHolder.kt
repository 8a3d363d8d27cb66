package app.player2

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import ad.session.StoriesPlayerBase
import com.ixsafen.blazesdk.features.videos.models.ui.VideosUiModel
import com.ixsafen.blazesdk.features.videos.models.ui.observe
import com.ixsafen.blazesdk.features.videos.models.ui.observeContent
import com.ixsafen.blazesdk.features.videos.models.ui.observeControls
import com.ixsafen.blazesdk.features.videos.models.ui.playerStyle
import com.ixsafen.blazesdk.style.players.BlazePlayerDisplayMode
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import app.player3.togglePlayPause
import config.VideosPlayerConfig
import databinding.PlayerControlsBinding
import extensions.findParentWithId
import utils.loadAndCacheImage
import extensions.restoreVisibility
import model.VideoFormat
import model.format
import playables.Playable
import overlay.VideosOverlayState
import overlay.VideosOverlayVisibilityState
import playback.PlayButtonState
import player.PlayerViewRendererBridge
import renderer.PlayerRendererBridge
import styling.applyCustomImageStates

internal class VideoPlayerViewHolder(
    val binding: PlayerControlsBinding,
    val listener: StoriesPlayerBase,
    val playerConfig: VideosPlayerConfig?,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Shared by every holder, so setSoundEnabled on one changes what all the others show on
         * refresh.
         */
        @JvmField
        var soundEnabled = true

        @JvmStatic
        fun bindPreviewImage(binding: PlayerControlsBinding, playable: Playable) {
            val previewImage = binding.blazePreviewImage
            previewImage.visibility = View.VISIBLE
            // No poster passes a null URL to the loader; the preview is made visible in every
            // case.
            val previewUrl = when (val contentType = playable.poster) {
                is Playable.Poster.Fixed -> contentType.url
                is Playable.Poster.Remote -> contentType.resolveUrl()
                else -> null
            }
            binding.blazePreviewImage.loadAndCacheImage(
                previewUrl,
            )
        }
    }

    var videoUiModel: VideosUiModel? = null

    var playable: Playable? = null

    /**
     * Minimum distance in ms between applied seeks while scrubbing, read by SeekBarListener.
     */
    val seekThresholdMs = 500L
    var lastSeekPosition = 0L
    var seekBarListener: SeekBarListener? = null

    var overlayVisibilityState = VideosOverlayVisibilityState(true, true, true, false)

    fun resolveStyle(): BlazeVideosPlayerStyle? {
        // A null result makes applyPlayerLayout return early and observeState skip its style
        // observers.
        val model = videoUiModel ?: return null
        return model.playerStyle()
    }

    fun setSoundEnabled(enabled: Boolean) {
        // Writes the companion field, not per-holder state.
        soundEnabled = enabled
        // Selected means muted, hence the inverted flag.
        binding.blazeVideosSoundButton.isSelected = !enabled
        binding.blazeVideosSoundButton.let { soundBtn ->
            val style = resolveStyle()
            soundBtn.applyCustomImageStates(style?.buttons?.mute?.customImage)
        }
    }

    fun refreshSoundButton() {
        binding.blazeVideosSoundButton.let { soundBtn ->
            soundBtn.isSelected = !soundEnabled
            val style = resolveStyle()
            soundBtn.applyCustomImageStates(style?.buttons?.mute?.customImage)
        }
    }

    fun attachPlayerRenderer(playerRendererBridge: PlayerRendererBridge) {
        // Runs first so the button matches the shared flag even when the player view already sits
        // here.
        refreshSoundButton()
        // Unchecked cast: only PlayerViewRendererBridge is supported. Nothing moves when the
        // player view is already in this container.
        if (binding.playerContainer != (playerRendererBridge as PlayerViewRendererBridge).playerView.parent) {
            val playerView = playerRendererBridge.playerView
            // Detaches the player view from the holder that showed it before
            findParentWithId(binding.root.id, playerView)?.let { group ->
                val previousBinding = PlayerControlsBinding.bind(group)
                val previewImage = previousBinding.blazePreviewImage
                previewImage.restoreVisibility()
                // A view can have only one parent, and addView below would throw
                // IllegalStateException if this removal were skipped.
                previousBinding.playerContainer.removeView(playerView)
            }
            // Without a page item the player view is detached but not re-added anywhere.
            if (playable != null) {
                binding.playerContainer.addView(playerView)
            }
        }
    }

    /**
     * Applies the layout parameters to the video player based on the player configuration,
     * playable content type, and the video player style.
     *
     * @param b The video player view binding.
     * @param style The video player style.
     * @param playable The video playable content.
     */
    fun applyPlayerLayout(b: PlayerControlsBinding, style: BlazeVideosPlayerStyle?, playable: Playable) {
        // Without a style the existing constraints are left as they were.
        if (style == null) {
            return
        }

        val constraintSet = ConstraintSet()
        val mediaContainer = b.root
        val previewImage = b.blazePreviewImage
        val player = b.playerContainer
        constraintSet.clone(mediaContainer)

        // With no player config the mode is null, which takes the same 9:16 branch as vertical
        // video.
        val videoPlayerDisplayMode = when {
            playerConfig != null && playable.format is VideoFormat.Vertical -> {
                BlazePlayerDisplayMode.FIXED_RATIO_9_16
            }

            playerConfig != null -> {
                BlazePlayerDisplayMode.FIXED_RATIO_16_9
            }

            else -> {
                null
            }
        }
        constraintSet.clear(player.id)
        // The seek bar margin comes from the style and is converted to pixels.
        constraintSet.connect(b.seekBar.id, 4, b.bottomContainer.id, 3, style.seekBar.bottomMargin.toPx)
        when (videoPlayerDisplayMode) {
            // Null and 9:16 share one layout; only this branch uses FIT_START for the preview,
            // while the others crop to centre.
            null, BlazePlayerDisplayMode.FIXED_RATIO_9_16 -> {
                constraintSet.setDimensionRatio(player.id, "9:16")
                constraintSet.constrainWidth(player.id, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.connect(player.id, 3, mediaContainer.id, 3)
                constraintSet.connect(player.id, 6, mediaContainer.id, 6)
                constraintSet.connect(player.id, 7, mediaContainer.id, 7)
                constraintSet.connect(player.id, 4, mediaContainer.id, 4)
                previewImage.scaleType = ImageView.ScaleType.FIT_START
            }

            BlazePlayerDisplayMode.FIXED_RATIO_16_9 -> {
                constraintSet.setDimensionRatio(player.id, "16:9")
                constraintSet.connect(player.id, 3, mediaContainer.id, 3)
                constraintSet.connect(player.id, 6, mediaContainer.id, 6)
                constraintSet.connect(player.id, 7, mediaContainer.id, 7)
                constraintSet.connect(player.id, 4, mediaContainer.id, 4)
                previewImage.scaleType = ImageView.ScaleType.CENTER_CROP
            }

            else -> {
                constraintSet.connect(player.id, 3, mediaContainer.id, 3)
                constraintSet.connect(player.id, 6, mediaContainer.id, 6)
                constraintSet.connect(player.id, 7, mediaContainer.id, 7)
                constraintSet.connect(player.id, 4, mediaContainer.id, 4)
                previewImage.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
        constraintSet.applyTo(mediaContainer)
    }

    /**
     * Observes the state of the video UI model and applies changes to the player UI.
     *
     * @param playable The [Playable] instance.
     */
    fun observeState(playable: Playable) {
        // Without a model or style only the final observer below is registered.
        val style = resolveStyle()
        if (style != null) {
            observeVideoModel({ applyPlayerLayout(binding, style, playable) }) {}

            observeVideoModel({ bindPreviewImage(binding, playable) }) { refreshSoundButton() }

            videoUiModel?.observeContent({ applyPlayerLayout(binding, style, playable) }) {
                updatePlayerOverlayVisibility(overlayVisibilityState)
            }

            observeVideoModel({ refreshSoundButton() }) { updatePlayerOverlayVisibility(overlayVisibilityState) }

            observeVideoModel({ updatePlayerOverlayVisibility(overlayVisibilityState) }) {}

            observeVideoModel({ applyPlayerLayout(binding, style, playable) }) { bindPreviewImage(binding, playable) }

            observeVideoModel({}) {}

            observeVideoModel({ updatePlayerOverlayVisibility(overlayVisibilityState) }) {}

            observeVideoModel({ bindPreviewImage(binding, playable) }) {}

            // The five blocks are passed by position, so their order must match the parameters of
            // observeControls.
            videoUiModel?.observeControls(
                { binding.seekBar.visibility = View.VISIBLE },
                { binding.seekBar.visibility = View.GONE },
                { applyPlayerLayout(binding, style, playable) },
                { binding.blazePreviewImage.visibility = View.VISIBLE },
                { binding.blazePreviewImage.visibility = View.GONE },
            )

            videoUiModel?.observeContent({ applyPlayerLayout(binding, style, playable) }) { refreshSoundButton() }

            // seekBarListener is only assigned from this observer, and listens to the seek bar; the
            // listener reads lastSeekPosition and seekThresholdMs from this holder.
            observeVideoModel({ if (seekBarListener == null) seekBarListener = SeekBarListener(this).also(binding.seekBar::addListener) }) {}

            observeVideoModel({}) {}

            observeVideoModel({ updatePlayerOverlayVisibility(overlayVisibilityState) }) {}

            observeVideoModel({ updatePlayerOverlayVisibility(overlayVisibilityState) }) {}
        }

        // Registered even with no style, so the sound button and overlay still follow the model.
        observeVideoModel({ refreshSoundButton() }) { updatePlayerOverlayVisibility(overlayVisibilityState) }
    }

    fun updatePlayerOverlayVisibility(
        videosOverlayVisibilityState: VideosOverlayVisibilityState,
        viewTappedPause: Boolean = false,
    ) {
        observeVideoModel({
            overlayVisibilityState = videosOverlayVisibilityState
        }) {}
    }

    /** Styles the page's controls from [style] and sets their click actions. */
    fun bindControls(style: BlazeVideosPlayerStyle, playable: Playable) {
        for (action in listOf(0, 1, 2, 3, 4, 5, 7)) ControlsBinder(style, playable, this, action)(binding)
        // The close and maximize buttons.
        for (kind in 0..1) PlayerViewSetupAction(kind, binding, style, playable, this)()
        // Taps on the video go to the double-tap seek areas.
        ControlsActionHandler(this, 8)(binding)
        // The CTA's text, style and tap, shown only when the video has one.
        app.video.transition.TransitionAction(style, 3, playable, this)()
    }

    /** The overlay state last applied to this page. */
    val overlayState get() = overlayVisibilityState

    /** Fades the page's controls to [state]. */
    fun applyVideosOverlayVisibility(state: VideosOverlayState) {
        ControlsVisibilityUpdater(state, this, false)(binding)
    }

    /** Shows the play/pause button as [state] says; selected means playing. */
    fun applyPlayButtonState(state: PlayButtonState) {
        binding.playPauseButton.isSelected = state.isPlaying
        binding.playPauseButton.visibility = if (state.isVisible) View.VISIBLE else View.INVISIBLE
        binding.playPauseButton.setOnClickListener { (listener as VideosPlayerView).viewModel.togglePlayPause() }
    }

    fun resetPlayButtonState() = applyPlayButtonState(PlayButtonState(isVisible = true, isPlaying = false))

    /** Runs [withView] when this page shows the shared player view, else [withoutView]. */
    fun withPlayer(withView: () -> Unit, withoutView: () -> Unit) =
        if (binding.playerContainer.childCount > 0) withView() else withoutView()

    /** While [isBuffering] the progress spinner replaces the play and replay buttons. */
    fun observePlaying(isBuffering: Boolean) {
        PlaybackControlsUpdater(isBuffering, this)(binding)
    }

    /** The first play button: shown paused when [show], with the sound button following [muted]. */
    fun showFirstPlayButton(muted: Boolean, show: Boolean) {
        setSoundEnabled(!muted)
        applyPlayButtonState(PlayButtonState(isVisible = show, isPlaying = false))
    }

    /** Shows the seek bar and progress text at [positionMs] of [durationMs]. */
    fun initializeInfoView(durationMs: Long, positionMs: Long) {
        binding.seekBar.setDuration(durationMs)
        binding.seekBar.setPosition(positionMs)
        binding.seekBar.visibility = View.VISIBLE
        binding.progressText.visibility = View.VISIBLE
    }

    fun hideInfoView() = ControlsActionHandler(this, 5)(null)

    fun setCaptionsVisible(captionsVisible: Boolean, captionsEnabled: Boolean) {
        binding.closedCaptionsButton.visibility = if (captionsVisible) View.VISIBLE else View.GONE
        binding.closedCaptionsButton.isEnabled = captionsEnabled
    }

    fun observeVideoModel(collectBlockTest: (Any?) -> Unit, collectBlockApply: (Any?) -> Unit) {
        // Nothing is registered while videoUiModel is null; both blocks go to observe in the order
        // given.
        videoUiModel?.observe({ collectBlockTest(it) }, { collectBlockApply(it) })
    }
}
