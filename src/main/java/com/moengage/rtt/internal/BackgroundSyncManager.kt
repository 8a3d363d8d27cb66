/*
 * Runs and reschedules background real-time trigger sync for every SDK instance through
 * WorkManager. onBackgroundSync first syncs each instance on that instance's task handler and
 * blocks until all jobs finish. It then calls scheduleBackgroundSync, which enqueues one
 * network-constrained, delayed worker. Scheduling is serialized through a shared lock.
 */
package com.moengage.rtt.internal

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.global.GlobalState
import com.moengage.core.internal.logger.Logger
import com.moengage.rtt.internal.work.RTTSyncWorker
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object BackgroundSyncManager {

    private const val tag = "RTT_3.5.0_BackgroundSyncManager"
    /**
     * Guards scheduleBackgroundSync so concurrent callers do not read settings and enqueue work at
     * the same time.
     */
    private val lock = Any()

    private fun scheduleFetchWork(context: Context, minimumDelayDuration: Long) {
        Logger.print { "$tag scheduleFetchWork() :" }
        val developerRequest = OneTimeWorkRequestBuilder<RTTSyncWorker>()
            .addTag("RTT_BACKGROUND_DATA_SYNC_WORKER")
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInitialDelay(minimumDelayDuration, TimeUnit.MILLISECONDS)
            .build()
        // Unique work with REPLACE keeps at most one pending request under this name, so a new
        // call restarts the delay instead of adding a second worker.
        WorkManager.getInstance(context)
            .enqueueUniqueWork("RTT_BACKGROUND_DATA_SYNC_WORKER", ExistingWorkPolicy.REPLACE, developerRequest)

        Logger.print { "$tag scheduleFetchWork() : complete" }
    }

    /**
     * Initiates synchronizing campaigns to local. This latch is used to ensure
     * worker stays active until campaign call complete for all instances.
     */
    private fun syncCampaigns(context: Context) {
        Logger.print { "$tag syncCampaigns() : " }
        if (GlobalState.isForeground()) {
            Logger.print { "$tag syncCampaigns() : cannot trigger background sync, app is in foreground." }
            return
        }
        val allInstances = SdkInstanceManager.getAllInstances()
        // Holds one count per instance. With no instances the latch starts at zero and await
        // returns at once.
        val countDown = CountDownLatch(allInstances.size)
        allInstances.values.forEach {
            it.taskHandler.submit(
                Job("RTT_DATA_SYNC_JOB", true) {
                    // the app may have come to foreground while the job was queued
                    if (GlobalState.isForeground().not()) {
                        RttInstanceProvider.getControllerForInstance(it).onBackgroundSync(context)
                    }
                    // The count goes down even when the foreground check skipped the sync, so
                    // await is not left waiting on that job.
                    countDown.countDown()
                }
            )
        }
        // Blocks the calling thread, with no timeout, until every submitted job has counted down.
        countDown.await()
    }

    fun onBackgroundSync(context: Context) {
        // this covers full cycle of background sync.
        syncCampaigns(context)
        // Scheduling still runs when the sync returned early because the app was in the
        // foreground, so the next worker is queued either way.
        scheduleBackgroundSync(context)
    }

    fun scheduleBackgroundSync(context: Context) {
        synchronized(lock) {
            try {
                val allInstances = SdkInstanceManager.getAllInstances()
                if (isFeatureEnabledForAnyInstance(context, allInstances) &&
                    isBackgroundDataSyncEnabled(allInstances)
                ) {
                    val syncInterval = getBackgroundSyncInterval(allInstances)
                    scheduleFetchWork(context, syncInterval)
                } else {
                    Logger.print {
                        "$tag scheduleBackgroundSync() : Not scheduling background sync."
                    }
                }
            } catch (t: Throwable) {
                Logger.print(1, t) { "$tag scheduleBackgroundSync() : " }
            }
        }
    }
}
