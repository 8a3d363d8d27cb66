/*
 * Exposes shared database accessors and configured retry and batch settings, and runs the track
 * and do-not-track sync jobs concurrently.
 */
package analytics.dispatch

import config.ConfigStore
import com.ixsafen.blazesdk.database.BlazeDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object AnalyticsBootstrap {
    val analyticsTrackDao = BlazeDatabase.instance()?.analyticsTrackDao
    val analyticsDoNotTrackDao = BlazeDatabase.instance()?.analyticsDoNotTrackDao
    /**
     * Falls back to the default when configuration is missing or the text isn't an integer, e.g.
     * "abc" gives 4.
     */
    val maxRetries = ConfigStore.current?.settings?.maxRetries?.toIntOrNull() ?: 4
    val batchLimit = ConfigStore.current?.settings?.batchLimit?.toIntOrNull() ?: 80
    val flushDelay = ConfigStore.current?.settings?.flushDelay?.toIntOrNull() ?: 15
    val errorHandler = SyncLauncher(null)

    suspend fun runSyncJobs(scope: CoroutineScope) {
        val jobs = listOf(scope.launch { TrackSyncJob() }, scope.launch { DoNotTrackSyncJob() })
        jobs.forEach { it.join() }
    }
}
