package app.blaze.dispatch

import com.ixsafen.blazesdk.closed_captions.models.ui.ClosedCaptionsUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import playback.BaseViewModel
import state.InteractionAllowed
import state.InteractionState

/**
 * State of one moments player: what the page is ready for, the shared player's state, whether the
 * user may touch the page, whether the current page plays, the captions chosen and the playback range.
 */
class PlayerViewModel : BaseViewModel() {
    val playerState = MutableStateFlow<playback.PlayerState>(playback.PlayerState.Initial(null))
    val playerStateFlow = MutableStateFlow(player.PlayerState.STATE_IDLE)
    val interactionState = MutableStateFlow<InteractionState>(InteractionAllowed)

    /** True once the current page shows its video, so its preview image can go. */
    val enabledState = MutableStateFlow(false)
    val captionState = MutableStateFlow<ClosedCaptionsUiModel?>(null)

    /** The played range of the current page as (position, duration) in ms. */
    val progressState = MutableStateFlow(0L to 0L)

    /** The mute button was tapped while showing [selected] (muted): the sound flips. */
    fun onMuteToggled(selected: Boolean) {
        applyMute(!selected)
    }
}
