// Stand-in for MoEngage SDK's RTT local repository: the synced campaigns (in memory) and the show times (stored).
package com.moengage.rtt.internal.repository.local

import android.content.Context
import com.moengage.core.internal.DataAccessor
import com.moengage.core.internal.model.SdkInstance
import com.moengage.rtt.internal.model.TriggerCampaign

/**
 * Each save replaces the whole in-memory campaign list under the list's own lock, while the last
 * show time and the global delay are kept in preferences, which give 0 until something is stored.
 */
class LocalRepositoryImpl(private val context: Context, private val dataAccessor: DataAccessor, private val sdkInstance: SdkInstance) {
    private val campaigns = mutableListOf<TriggerCampaign>()

    fun saveCampaigns(newCampaigns: List<TriggerCampaign>) = synchronized(campaigns) {
        campaigns.clear()
        campaigns.addAll(newCampaigns)
    }

    fun getCampaignsForEvent(eventName: String): List<TriggerCampaign> =
        synchronized(campaigns) { campaigns.filter { it.triggerEventName == eventName } }

    fun getTriggerEvents(): Set<String> = synchronized(campaigns) { campaigns.map { it.triggerEventName }.toSet() }

    fun getLastShowTime(): Long = dataAccessor.preference.getLong("rtt_last_show_time", 0)

    fun storeLastShowTime(time: Long) = dataAccessor.preference.edit().putLong("rtt_last_show_time", time).apply()

    fun getGlobalDelay(): Long = dataAccessor.preference.getLong("rtt_global_delay", 0)

    fun storeGlobalDelay(delay: Long) = dataAccessor.preference.edit().putLong("rtt_global_delay", delay).apply()
}
