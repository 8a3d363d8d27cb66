// Stand-in for MoEngage SDK's in-app network request models: what the in-app repository asks the server for.
package com.moengage.inapp.internal.model.network

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject

/** The query parameters every request carries (app id, SDK version, device ids...). */
class DefaultParams(private val params: Map<String, Any> = emptyMap()) {
    fun build(): JSONObject = JSONObject(params)
}

class TriggerRequestMeta(val eventName: String, val attributes: JSONObject, val timeStamp: String)

class CampaignContext(val payload: JSONObject)

class CampaignMeta(val campaignId: String, val campaignContext: CampaignContext?)

class InAppCampaign(val campaignMeta: CampaignMeta)

class CampaignStats(val statsJson: JSONObject)

class TestInAppMeta(val campaignId: String, val testInAppVersion: String)

class CampaignRequest(
    val defaultParams: DefaultParams,
    val triggerMeta: TriggerRequestMeta?,
    val userIdentifiers: JsonObject,
    val screenName: String?,
    val contextList: Set<String>?,
    val campaignContext: CampaignContext?
)

class CampaignsRequest(
    val defaultParams: DefaultParams,
    val screenName: String,
    val contexts: Set<String>,
    val userIdentifiers: JsonObject,
    val campaigns: List<InAppCampaign>
)

class InAppMetaRequest(
    val defaultParams: DefaultParams,
    val testInAppMeta: TestInAppMeta?,
    val inSessionAttributes: JsonElement,
    val currentUserIdentifiers: JsonObject
)

class StatsUploadRequest(val defaultParams: DefaultParams, val stat: CampaignStats)
