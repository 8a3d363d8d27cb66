package app.player2

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.ixsafen.blazesdk.features.videos.models.ui.VideoUiModel
import com.ixsafen.blazesdk.features.videos.models.ui.observe
import com.ixsafen.blazesdk.features.videos.models.ui.observeContent
import com.ixsafen.blazesdk.features.videos.models.ui.observeControls
import com.ixsafen.blazesdk.features.videos.models.ui.playerStyle
import com.ixsafen.blazesdk.style.players.BlazePlayerDisplayMode
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import config.VideosPlayerConfig
import databinding.VideoItemBinding
import extensions.findParentWithId
import extensions.loadAndCacheImage
import extensions.restoreVisibility
import model.EmptySource
import model.VideoFormat
import model.VideoPlayable
import overlay.VideosOverlayVisibilityState
import player.PlayerViewRendererBridge
import renderer.PlayerRendererBridge
import styling.applyCustomImageStates

internal class VideoPlayerViewHolder(
    val binding: VideoItemBinding,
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
        fun bindPreviewImage(binding: VideoItemBinding, playable: VideoPlayable) {
            val previewImage = binding.blazePreviewImage
            previewImage.visibility = View.VISIBLE
            // EmptySource passes a null URL to the loader; the preview is made visible in every
            // case.
            val previewUrl = when (val contentType = playable.source) {
                is VideoPlayable.Source.Image -> contentType.url
                is VideoPlayable.Source.Video -> contentType.previewUrl()
                is EmptySource -> null
            }
            binding.blazePreviewImage.loadAndCacheImage(
                previewUrl,
                targetView = { playable },
            )
        }
    }

    var videoUiModel: VideoUiModel? = null

    var playable: VideoPlayable? = null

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
                val previousBinding = VideoItemBinding.bind(group)
                val previewImage = previousBinding.blazePreviewImage
                previewImage.restoreVisibility()
                // A view can have only one parent, and addView below would throw
                // IllegalStateException if this removal were skipped.
                previousBinding.playerContainer.removeView(playerView)
            }
            // For image sources the player view is detached but not re-added anywhere.
            if (playable?.source is VideoPlayable.Source.Video) {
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
    fun applyPlayerLayout(b: VideoItemBinding, style: BlazeVideosPlayerStyle?, playable: VideoPlayable) {
        // Without a style the existing constraints are left as they were.
        if (style == null) {
            return
        }

        val constraintSet = ConstraintSet()
        val mediaContainer = b.root
        val previewImage = b.blazePreviewImage
        val player = b.playerContainer
        constraintSet.e(mediaContainer)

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
        constraintSet.c(player.id)
        // The seek bar margin comes from the style and is converted to pixels.
        constraintSet.connect(b.seekBar.id, 4, b.bottomContainer.id, 3, style.seekBar.bottomMargin.toPx)
        when (videoPlayerDisplayMode) {
            // Null and 9:16 share one layout; only this branch uses FIT_START for the preview,
            // while the others crop to centre.
            null, BlazePlayerDisplayMode.FIXED_RATIO_9_16 -> {
                constraintSet.o(player.id, "9:16")
                constraintSet.q(player.id)
                constraintSet.connect(player.id, 3, mediaContainer.id, 3)
                constraintSet.connect(player.id, 6, mediaContainer.id, 6)
                constraintSet.connect(player.id, 7, mediaContainer.id, 7)
                constraintSet.connect(player.id, 4, mediaContainer.id, 4)
                previewImage.scaleType = ImageView.ScaleType.FIT_START
            }

            BlazePlayerDisplayMode.FIXED_RATIO_16_9 -> {
                constraintSet.o(player.id, "16:9")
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
        constraintSet.a(mediaContainer)
    }

    /**
     * Observes the state of the video UI model and applies changes to the player UI.
     *
     * @param playable The [VideoPlayable] instance.
     */
    fun observeState(playable: VideoPlayable) {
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

            // seekBarListener is only assigned from this observer; the listener reads
            // lastSeekPosition and seekThresholdMs from this holder.
            observeVideoModel({ seekBarListener = SeekBarListener(this) }) {}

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

    fun observeVideoModel(collectBlockTest: (Any?) -> Unit, collectBlockApply: (Any?) -> Unit) {
        // Nothing is registered while videoUiModel is null; both blocks go to observe in the order
        // given.
        videoUiModel?.observe({ collectBlockTest(it) }, { collectBlockApply(it) })
    }
}
