package com.moengage.rtt.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance

/**
 * Per-instance entry point of real-time triggers.
 */
class RttController(private val sdkInstance: SdkInstance) {

    private val tag = "RTT_3.5.0_RttController"

    /**
     * Refreshes the trigger campaigns from the server while the app is in the background.
     */
    fun onBackgroundSync(context: Context) {
        val synced = RttInstanceProvider.getRepositoryForInstance(context, sdkInstance).syncCampaigns()
        sdkInstance.logger.log { "$tag onBackgroundSync() : campaigns synced: $synced" }
    }
}
