package app.dependencies

import android.content.Context
import app.playback.PlaybackHandler
import app.views.ViewUtils
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import kotlinx.coroutines.launch

/**
 * Internal coroutine responsible for initializing SDK entry points and handling unhandled broadcast events.
 *
 * This coroutine ensures:
 * - Initialization launched in the [ViewUtils.scope]
 * - Handling of unhandled broadcast events related to player entry points
 * - Broadcast receiver registration
 */
internal class EntryPointInitCoroutine {
    suspend fun run() {
        // launch returns at once, so the steps below can run before ViewUtils.initialize finishes.
        ViewUtils.scope.launch {
            ViewUtils.initialize()
        }

        val currActivityOrAppContext: Context? =
            BlazeSDK.getCurrActivityOrApplicationContext()
        // Without a context, unhandled events are skipped, but the receiver is still registered.
        currActivityOrAppContext?.apply {
            PlaybackHandler.handleUnhandledEvents(
                broadcastType = "entry_points_broadcast_id",
                delegate = BlazeSDK.playerEntryPointDelegate,
                trackingErrorDomain = ErrorDomain.ENTRY_POINT,
                context = this,
            )
        }

        // Registered on every resume and unregistered in onPause.
        BlazeSDK.registerBroadcastReceiver()
    }
}
