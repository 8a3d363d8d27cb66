/*
 * Styles and wires one player control per instance, chosen by the integer action. Each bind method
 * first applies the matching style entry through setPlayerButtonUi, using the playable's
 * isInteractive flag. It then installs a ControlClickListener whose integer code decides what a
 * click does. The style, the playable and the holder are fixed at construction and shared by all
 * bind methods. Share is the only control whose enabled state depends on the playable's resolved
 * source.
 */
package app.player2

import android.view.View
import app.ui.ButtonVisibilityMode
import typefaceutils.setTypefaceFromResource
import app.ui.show
import buttons.setPlayerButtonUi
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerHeadingTextStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import app.media.PlayerConfigUtils
import databinding.PlayerControlsBinding
import playable.Playable
import playable.PlayableSourceResolver
import playable.isInteractive
import playable.title

/**
 * Binds control buttons to the player style, the playable and click listeners.
 *
 * [action] selects which control is bound; each method handles a specific
 * button's configuration.
 */
internal class ControlsBinder(
    private val style: BlazeVideosPlayerStyle,
    private val playerState: Playable,
    private val playerUi: VideoPlayerViewHolder,
    private val action: Int,
) : (PlayerControlsBinding) -> Unit {
    /**
     * Takes the same values in a different order and fixes action 1, so every instance made this
     * way binds the share button.
     */
    constructor(
        playerState: Playable,
        playerUi: VideoPlayerViewHolder,
        style: BlazeVideosPlayerStyle,
    ) : this(style, playerState, playerUi, 1)

    override fun invoke(binding: PlayerControlsBinding) {
        // Values above 6 and negatives both fall to bindSkipNext.
        when (action) {
            0 -> bindReplay(binding)
            1 -> bindShare(binding)
            2 -> bindHeading(binding)
            3 -> bindSkipPrevious(binding)
            4 -> bindSettings(binding)
            5 -> bindSound(binding)
            6 -> bindMute(binding)
            else -> bindSkipNext(binding)
        }
    }

    fun bindSkipPrevious(binding: PlayerControlsBinding) {
        // Previous, next and replay pass ButtonVisibilityMode.HIDE. Settings and the sound buttons
        // leave visibilityModeOnChange at the default of setPlayerButtonUi.
        binding.skipPrevButton.setPlayerButtonUi(
            themeProvider = style.buttons.previous,
            interactive = playerState.isInteractive,
            visibilityModeOnChange = ButtonVisibilityMode.HIDE,
        )
        binding.skipPrevButton.setOnClickListener(ControlClickListener(playerUi, 1))
    }

    fun bindSkipNext(binding: PlayerControlsBinding) {
        binding.skipNextButton.setPlayerButtonUi(
            themeProvider = style.buttons.next,
            interactive = playerState.isInteractive,
            visibilityModeOnChange = ButtonVisibilityMode.HIDE,
        )
        binding.skipNextButton.setOnClickListener(ControlClickListener(playerUi, 4))
    }

    fun bindSettings(binding: PlayerControlsBinding) {
        binding.settingsButton.setPlayerButtonUi(
            themeProvider = style.buttons.settings,
            interactive = playerState.isInteractive,
        )
        binding.settingsButton.setOnClickListener(ControlClickListener(playerUi, 5))
    }

    fun bindSound(binding: PlayerControlsBinding) {
        binding.soundButton.setPlayerButtonUi(
            themeProvider = style.buttons.mute,
            interactive = playerState.isInteractive,
        )
        // bindMute repeats this sequence on the same soundButton and differs only in listener code
        // 8 instead of 7. Because setOnClickListener replaces the previous listener, the code is
        // set by whichever of actions 5 or 6 ran last.
        playerUi.refreshSoundButton()
        binding.soundButton.setOnClickListener(ControlClickListener(playerUi, 7))
    }

    fun bindMute(binding: PlayerControlsBinding) {
        binding.soundButton.setPlayerButtonUi(
            themeProvider = style.buttons.mute,
            interactive = playerState.isInteractive,
        )
        playerUi.refreshSoundButton()
        binding.soundButton.setOnClickListener(ControlClickListener(playerUi, 8))
    }

    fun bindHeading(binding: PlayerControlsBinding) {
        val headingTextStyle = style.headingText
        val contentSource = headingTextStyle.contentSource

        // Only the TITLE source has a branch. For any other content source the heading view is
        // left exactly as it was.
        when (contentSource) {
            BlazeVideosPlayerHeadingTextStyle.BlazeContentSource.TITLE -> {
                val headingText = playerState.title
                binding.headingText.run {
                    textSize = headingTextStyle.textSize
                    setTextColor(headingTextStyle.textColor)
                    setTypefaceFromResource(headingTextStyle.fontResId)
                    // When isVisible is false the view becomes GONE and show() is skipped, so a
                    // heading turned off by style stays hidden.
                    visibility = if (headingTextStyle.isVisible) View.VISIBLE else View.GONE
                    text = headingText
                    maxLines = headingTextStyle.maxLines
                    if (headingTextStyle.isVisible) show()
                }
            }
        }
    }

    fun bindShare(binding: PlayerControlsBinding) {
        val hasValidIds = PlayerConfigUtils.hasValidIds(BlazePlayerType.VIDEOS)
        // Both conditions must hold. For example, valid VIDEOS ids but a null resolve result
        // leaves the button disabled and with no listener.
        val shareUrlPresent =
            PlayableSourceResolver.resolve(playerState) != null && hasValidIds
        // Styles the share button on the holder's binding rather than on the argument. Action 1 of
        // ControlsActionHandler hides this same view.
        playerUi.binding.shareButton.setPlayerButtonUi(
            themeProvider = style.buttons.share,
            isDisabled = !shareUrlPresent,
            interactive = playerState.isInteractive,
        )
        // When sharing is unavailable, no listener is set here, so a listener assigned earlier to
        // this button stays in place.
        if (shareUrlPresent) {
            playerUi.binding.shareButton.setOnClickListener(ControlClickListener(playerUi, 3))
        }
    }

    fun bindReplay(binding: PlayerControlsBinding) {
        // isDisabled is fixed at false, so replay is enabled whatever the playable holds.
        binding.replayButton.setPlayerButtonUi(
            themeProvider = style.buttons.replay,
            isDisabled = false,
            interactive = playerState.isInteractive,
            visibilityModeOnChange = ButtonVisibilityMode.HIDE,
        )
        binding.replayButton.setOnClickListener(ControlClickListener(playerUi, 6))
    }
}
