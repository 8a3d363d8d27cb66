package app.players

import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/** The jobs that follow each player's data while the app is in the foreground. */
object PlayerDataJobs {
    var momentsJob: Job? = null
    var storiesJob: Job? = null
    var videosJob: Job? = null

    /** Hands each value of [flow] to [onData]; a failure is reported with the player type. */
    suspend fun <T> observe(flow: Flow<T>, playerType: BlazePlayerType, onData: (T) -> Unit) {
        try {
            flow.collect { onData(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher(e, "$playerType data")
        }
    }
}
