package app.video.transition

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer
import com.ixsafen.blazesdk.shared.results.BlazeResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Configures PlayerArgs from the viewing record and, when player args exist,
 * attaches the player wrapper view on the main thread.
 */
internal class PlayerConfigJob(
    private val container: BlazeBaseInlinePlayerContainer,
    private val autoplay: Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val callback: ((BlazeResult<Unit>) -> Unit)?,
) {

    suspend fun run(records: List<VideoModel>) {
        // getRecord() may return null. In that case playerArgs may stay null after
        // configuring.
        val nextViewingRecord = container.viewingRecordManager.getRecord()
        container.configurePlayerArgsFromViewingRecord(nextViewingRecord, autoplay)
        // Read into a local so the non-null check holds as a smart cast inside withContext.
        val playerArgs = container.playerArgs
        // When playerArgs is null, nothing is attached and the callback is never invoked.
        if (playerArgs != null) {
            withContext(Dispatchers.Main) {
                PlayerWrapperAttachJob(
                    container = container,
                    lifecycleOwner = lifecycleOwner,
                    playerArgs = playerArgs,
                    viewModelStoreOwner = viewModelStoreOwner,
                    callback = callback,
                ).run()
            }
        }
    }
}
