/*
 * Reacts to each PlayerState from the view model by driving the pager adapter, the view model and
 * a first-frame broadcast. Before branching, when the pager is active, it tells the adapter
 * whether the current page is buffering. Ready binds the player to the current page and may
 * broadcast; completion advances the page or ends the list; load failures and timeouts make the
 * holder wait. An error while online hands off to onNetworkRestored. Idle, buffering and dismissed
 * states need nothing more.
 */
package app.player2

import android.content.Intent
import android.os.Parcelable
import app.player3.VideoPlayerViewModel
import app.player3.onNetworkRestored
import messaging.LocalBroadcaster
import player.PlayerState
import player.PlayerViewRendererBridge
import app.ui.NetworkUtils
import com.ixsafen.blazesdk.delegates.models.BroadcastEventType
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import com.ixsafen.blazesdk.players.models.EndProgressionTrigger
import com.ixsafen.blazesdk.shared.BlazeSDK
import playback.UiEvent

internal suspend fun VideosPlayerView.handlePlaybackState(state: PlayerState) {
    val b = this.binding
    // The flag is true only for STATE_BUFFERING, so every other state marks the holder as not
    // buffering.
    if (this.isPagerActive) adapter?.setHolderPlaying(b.pager.currentItem, state == PlayerState.STATE_BUFFERING)
    val vm = viewModel as VideoPlayerViewModel
    when (state) {
        PlayerState.STATE_IDLE, PlayerState.STATE_BUFFERING -> return
        PlayerState.STATE_READY -> {
            // The selected page shows the player's view, the overlay as the state has it now (the CTA as its page
            // was bound, shown where it has one) and whether it plays.
            adapter?.bindPlayableAt(PlayerViewRendererBridge(playerView), b.pager.currentItem)
            adapter?.showVideosOverlay(b.pager.currentItem, vm.overlayState.value.copy(isCtaVisible = true))
            // Pushes the current playing value through the same callback that collectPlayerState
            // uses for state changes.
            PingCallback(this, null)(vm.isPlayingState.value)
            // The flag is read and then set before the check, so only the first READY on this view
            // model sends the broadcast.
            val already = vm.broadcastSent
            vm.broadcastSent = true
            if (!already) {
                val broadcasterId = videosPlayerArgs.broadcasterId
                val ctx = context
                try {
                    val intent = Intent("player_broadcast")
                    intent.putExtra("on_trigger_key_broadcaster_id", broadcasterId)
                    intent.putExtra(
                        "internal_player_broadcast_event_type",
                        BroadcastEventType.PLAYER_FIRST_FRAME_RENDERED as Parcelable
                    )
                    // With no context nothing is sent, yet broadcastSent stays true, so later
                    // READY states never retry.
                    if (ctx != null) LocalBroadcaster.from(ctx).send(intent)
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher(e, null)
                }
            }
            return
        }
        PlayerState.STATE_DISMISSED -> return
        PlayerState.STATE_ASSETS_EXPIRED -> { notifyControl(EndProgressionTrigger.ASSETS_EXPIRY); return }
        PlayerState.STATE_COULD_NOT_LOAD, PlayerState.STATE_TIMEOUT -> { adapter?.awaitHolder(b.pager.currentItem); return }
        PlayerState.STATE_COMPLETED -> {
            vm.playerConfig?.endProgressionTrigger = EndProgressionTrigger.VIDEO_FINISHED
            val nextIdx = b.pager.currentItem + 1
            // For example, with 5 items and current page 4, nextIdx 5 exceeds lastIdx 4, so the
            // end-of-list action runs. With no adapter, lastIdx is -1 and every index counts as
            // past the end.
            val lastIdx = b.pager.adapter?.itemCount?.minus(1) ?: -1
            if (nextIdx > lastIdx) {
                this.launchEndOfList(EndOfListAction(this, null))
            } else {
                b.pager.setCurrentItem(nextIdx, false)
            }
            return
        }
        PlayerState.STATE_ERROR -> {
            // Without a context the handler stops here and also skips the reset below.
            val ctx = context ?: return
            if (NetworkUtils.isOnline(ctx)) {
                vm.onNetworkRestored()
                return
            }
            adapter?.awaitHolder(b.pager.currentItem)
        }
    }
    // Only an error with no network reaches these lines; every other branch returns first.
    vm.isMutedLiveData.value = vm.pendingFlag.getAndSet(false)
    vm.sendEvent(UiEvent.Idle)
}
