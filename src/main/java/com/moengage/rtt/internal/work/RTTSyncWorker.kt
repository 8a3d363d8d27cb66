package com.moengage.rtt.internal.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.moengage.rtt.internal.BackgroundSyncManager

/**
 * Runs one background sync of real-time-trigger campaigns; the sync schedules the next run.
 */
class RTTSyncWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        BackgroundSyncManager.onBackgroundSync(applicationContext)
        return Result.success()
    }
}
