/*
 * Each time the owner resumes, this observer resumes the inline player container and replays every
 * pending playback broadcast through PlaybackBroadcasts, then registers the container's broadcast
 * receivers again.
 */
package app.video.transition

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.playback.PlaybackBroadcasts
import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer
import com.ixsafen.blazesdk.shared.results.ErrorDomain

internal class ContainerLifecycleObserver(
    private val container: BlazeBaseInlinePlayerContainer,
    private val context: Context,
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        container.handleResume(context)
        // These three values are read once before the loop, so every replayed intent is handled
        // with the same broadcaster id, delegate and event handler, always in the CONTAINER error
        // domain.
        val broadcasterId = container.broadcasterId
        val playerDelegate = container.playerDelegate
        val eventHandler = container.internalPlayerEventHandler
        // Replay the broadcasts that are still pending for this container
        for (intent in PlaybackBroadcasts.pendingIntents) {
            PlaybackBroadcasts.handleBroadcast(
                broadcasterId,
                playerDelegate,
                ErrorDomain.CONTAINER,
                intent,
                context,
                eventHandler,
            )
        }
        // Registration comes after the replay loop, so the pending intents are handled first.
        container.registerBroadcastReceivers(context)
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

}
