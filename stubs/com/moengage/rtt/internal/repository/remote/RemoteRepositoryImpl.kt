// Stand-in for MoEngage SDK's RTT remote repository and API manager: no server is contacted, so a sync finds no
// campaigns and a payload request finds no answer.
package com.moengage.rtt.internal.repository.remote

import com.moengage.core.internal.model.SdkInstance
import com.moengage.rtt.internal.model.TriggerCampaign
import com.moengage.rtt.internal.model.UisData
import org.json.JSONObject

class ApiManager(private val sdkInstance: SdkInstance, private val interceptors: List<Any>) {
    fun syncCampaigns(): List<TriggerCampaign>? = null

    fun fetchUisData(campaignId: String, dataPoint: JSONObject): UisData? = null
}

class RemoteRepositoryImpl(private val sdkInstance: SdkInstance, private val apiManager: ApiManager) {
    fun syncCampaigns(): List<TriggerCampaign>? = apiManager.syncCampaigns()

    fun fetchUisData(campaign: TriggerCampaign, dataPoint: JSONObject): UisData? = apiManager.fetchUisData(campaign.campaignId, dataPoint)
}
