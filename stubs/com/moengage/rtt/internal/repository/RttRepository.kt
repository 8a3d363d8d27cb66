// Stand-in for MoEngage SDK's RttRepository: joins the RTT cache, local store and remote API; picks the campaign an
// event triggers by its attribute condition.
package com.moengage.rtt.internal.repository

import com.moengage.condition.evaluator.internal.FilterConditionEvaluator
import com.moengage.condition.evaluator.internal.decodeJsonElement
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.serializers.toJsonElement
import com.moengage.core.internal.serializers.toJsonObject
import com.moengage.rtt.internal.model.TriggerCampaign
import com.moengage.rtt.internal.model.UisData
import com.moengage.rtt.internal.repository.local.LocalRepositoryImpl
import com.moengage.rtt.internal.repository.remote.RemoteRepositoryImpl
import org.json.JSONObject

class RttRepository(
    private val remoteRepository: RemoteRepositoryImpl,
    val localRepository: LocalRepositoryImpl,
    val cache: RttCache,
    private val sdkInstance: SdkInstance
) {
    val lastShowTime: Long get() = localRepository.getLastShowTime()

    val globalDelay: Long get() = localRepository.getGlobalDelay()

    /** Stores the campaigns the server sent; false when the sync failed. */
    fun syncCampaigns(): Boolean {
        val campaigns = remoteRepository.syncCampaigns() ?: return false
        localRepository.saveCampaigns(campaigns)
        cache.triggerEvents = localRepository.getTriggerEvents()
        return true
    }

    fun getCampaignToShow(eventName: String, eventAttributes: JSONObject): TriggerCampaign? {
        val now = System.currentTimeMillis()
        return localRepository.getCampaignsForEvent(eventName).firstOrNull { campaign ->
            campaign.expiryTime > now && (campaign.condition == null || FilterConditionEvaluator(
                decodeJsonElement(AttributeFilter.serializer(), campaign.condition.toJsonElement())
            ).evaluate(eventAttributes.toJsonObject()))
        }
    }

    fun getCampaignPayload(campaign: TriggerCampaign, dataPoint: JSONObject): UisData? =
        remoteRepository.fetchUisData(campaign, dataPoint)
}
