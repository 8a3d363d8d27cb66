// Stand-in for MoEngage SDK's ReportsManager: counts the data batches closed and the server syncs asked for; no
// server is contacted.
package com.moengage.core.internal.data.reports

import android.content.Context
import com.moengage.core.internal.model.SdkInstance

enum class ReportSyncTriggerPoint { USER_IDENTIFIER_SET_OR_UPDATE }

object ReportsManager {
    val batches = mutableMapOf<String, Int>()
    val syncRequests = mutableListOf<ReportSyncTriggerPoint>()

    fun batchData(context: Context, sdkInstance: SdkInstance) {
        synchronized(this) { batches.merge(sdkInstance.instanceMeta.instanceId, 1, Int::plus) }
    }

    fun createBatchAndAsyncServerSync(context: Context, sdkInstance: SdkInstance, triggerPoint: ReportSyncTriggerPoint, isIdentityChange: Boolean) {
        batchData(context, sdkInstance)
        synchronized(this) { syncRequests.add(triggerPoint) }
    }

    /** Batches and syncs a workspace's data, as a sync trigger asks. */
    @JvmStatic
    fun d(sdkInstance: SdkInstance?, context: Context?, triggerPoint: ReportSyncTriggerPoint?) =
        createBatchAndAsyncServerSync(context!!, sdkInstance!!, triggerPoint!!, false)
}
