package app.playback

import android.content.Context
import android.content.Intent
import com.ixsafen.blazesdk.delegates.BlazePlayerSourceDelegate
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Player broadcasts: every "player_broadcast" intent a player sends is kept here until the
 * receiver of its broadcaster handles it, so broadcasts sent while that receiver was away (the app
 * in the background) are handled on the next resume.
 */
object PlaybackBroadcasts {
    const val ACTION = "player_broadcast"
    const val BROADCASTER_ID = "on_trigger_key_broadcaster_id"

    val pendingIntents = CopyOnWriteArrayList<Intent>()

    /** The senders' name for the same list. */
    val sentIntents get() = pendingIntents

    /** Handles [intent] if it belongs to [broadcasterId]: it leaves the pending list and goes to [eventHandler]. */
    fun handleBroadcast(
        broadcasterId: String,
        delegate: BlazePlayerSourceDelegate?,
        trackingErrorDomain: ErrorDomain,
        intent: Intent,
        context: Context,
        eventHandler: ((Intent) -> Unit)?,
    ) {
        if (intent.getStringExtra(BROADCASTER_ID) != broadcasterId) return
        pendingIntents.remove(intent)
        try {
            eventHandler?.invoke(intent)
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher(e, trackingErrorDomain.name)
        }
    }

    /** Handles the pending broadcasts of [broadcastType], oldest first. */
    fun handleUnhandledEvents(
        broadcastType: String,
        delegate: BlazePlayerSourceDelegate?,
        trackingErrorDomain: ErrorDomain,
        context: Context,
    ) {
        for (intent in pendingIntents) {
            handleBroadcast(broadcastType, delegate, trackingErrorDomain, intent, context, null)
        }
    }
}

/** The entry points' and the senders' names for the player broadcasts. */
typealias PlaybackHandler = PlaybackBroadcasts
typealias PlayerBroadcaster = PlaybackBroadcasts
