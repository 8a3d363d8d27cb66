/*
 * Looks for a viewing record among the preloaded records; if one is found, a PlaceholderAttachJob
 * attaches it on the main thread and reports success. Otherwise the container switches to error
 * mode, and a ContainerError tagged with the container id is reported through ErrorReporter and
 * passed to the callback as a result. Any other exception except cancellation also sets error mode
 * and goes to the global throwable catcher, after which the callback receives a ContainerError
 * result.
 */
package app.video.transition

import app.callbacks.invokeCallback
import app.reporting.ErrorReporter
import app.viewing.ViewingRecord
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ContainerError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Handles the preloaded records in placeholder mode.
 * Attaches a placeholder on the main thread for a matching viewing record,
 * and if none exists, switches to error mode and emits an error.
 */
internal class PreloadFallbackJob(
    private val container: BlazeBaseInlinePlayerContainer,
    private val scope: CoroutineScope,
    private val callback: ((BlazeResult<Unit>) -> Unit)?,
) {

    suspend fun run(records: List<VideoModel>) {
        try {
            val existingRecord = container.viewingRecordManager.findRecord(records)
            if (existingRecord != null) {
                // Only the view work moves to Dispatchers.Main; findRecord runs on the caller's
                // dispatcher.
                withContext(Dispatchers.Main) {
                    PlaceholderAttachJob(container, existingRecord, callback).run()
                }
            } else {
                container.modeManager.state = PlayerMode.ERROR
                val error = ContainerError()
                error.metadata = mapOf("containerId" to container.containerId)
                ErrorReporter.report(error)
                // With a null callback, the error is still reported but is not returned to anyone.
                if (callback != null) {
                    invokeCallback(callback, error.toResult())
                }
            }
        } catch (throwable: Exception) {
            // Cancellation returns without changing the mode or reporting anything.
            if (throwable is CancellationException) return

            container.modeManager.state = PlayerMode.ERROR

            BlazeSDK.globalThrowableCatcher(throwable, null)

            // Unlike the branch where no record is found, this path does not call
            // ErrorReporter.report, since the throwable goes to the global catcher instead.
            val error = ContainerError()
            error.metadata = mapOf("containerId" to container.containerId)
            val errorResult = error.toResult()
            if (callback != null) {
                invokeCallback(callback, errorResult)
            }
        }
    }
}
