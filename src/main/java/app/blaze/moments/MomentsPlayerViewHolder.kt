package app.blaze.moments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.player2.ToggleClickListener
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import databinding.MomentsPlayerBinding
import host.PlayerHostConfig
import player.PlayerState
import playback.PlayButtonState
import playback.Playable

/** One moments page: its preview, captions, progress, play/pause button and seek bar. */
class MomentsPlayerViewHolder(
    val binding: MomentsPlayerBinding,
    val listener: MomentsItemListener,
    val playerCallbacks: PlayerHostConfig?,
) : RecyclerView.ViewHolder(binding.root) {
    var playable: Playable? = null
        private set
    var playerStyle: BlazeMomentsPlayerStyle? = null
        private set

    val webView: CaptionsWebView? get() = binding.blazeMomentsCaptions
    val interactionView: View get() = binding.blazeMomentsInteraction

    init {
        binding.blazeMomentsSeekBar.addListener(TimeBarListener(this))
    }

    fun bind(playable: Playable, style: BlazeMomentsPlayerStyle?) {
        this.playable = playable
        this.playerStyle = style
        load()
    }

    /** Puts the page back to how it looks before it plays: preview shown, at the start, nothing over it. */
    fun load() {
        binding.blazePreviewImage.visibility = View.VISIBLE
        binding.blazeMomentsSeekBar.setPosition(0L)
        binding.blazeMomentsProgressbar.visibility = View.GONE
        binding.blazeMomentsPlayPause.visibility = View.GONE
        webView?.hide()
    }

    /** The page no longer plays: no buffering shown, the play button shows paused. */
    fun stop() {
        binding.blazeMomentsProgressbar.visibility = View.GONE
        binding.blazeMomentsPlayPause.isSelected = true
    }

    fun bindPlayerRenderer(state: PlayerState) {
        binding.blazeMomentsProgressbar.visibility = if (state == PlayerState.STATE_BUFFERING) View.VISIBLE else View.GONE
        if (state == PlayerState.STATE_READY) binding.blazePreviewImage.visibility = View.INVISIBLE
    }

    fun bindPlaybackState(state: PlayButtonState) {
        binding.blazeMomentsPlayPause.visibility = if (state.isVisible) View.VISIBLE else View.GONE
        // Selected shows the play icon: the page is paused.
        binding.blazeMomentsPlayPause.isSelected = !state.isPlaying
        // A tap on the page flips its sound; the listener holds this state, so it is rebound.
        binding.blazePlayerContainer.setOnClickListener(ToggleClickListener(this, state.isPlaying, 1))
    }
}
