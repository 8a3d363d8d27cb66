/*
 * Turns in-app network request models into kotlinx JSON request bodies, with one stateless builder
 * method per API call. Most methods write the default parameters under "query_params". Optional
 * keys such as "identifiers", "screen_name", "contexts" and "campaign_context" are added only when
 * their source value is present and non-empty, so missing data leaves the key out rather than
 * sending an empty value.
 */
package com.moengage.inapp.internal.repository.remote

import com.moengage.core.internal.serializers.toJsonElement
import com.moengage.core.internal.serializers.toJsonObject
import com.moengage.inapp.internal.model.network.CampaignRequest
import com.moengage.inapp.internal.model.network.CampaignsRequest
import com.moengage.inapp.internal.model.network.InAppMetaRequest
import com.moengage.inapp.internal.model.network.StatsUploadRequest
import com.moengage.inapp.internal.testInAppDataPayloadFromMeta
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Utility class to build payload for different API calls.
 */
internal class PayloadBuilder {

    /**
     * Builds payload for campaign fetch API call.
     *
     * @param campaignRequest : [CampaignRequest]
     *
     * @return [JsonObject] representing payload for request.
     */
    fun buildCampaignPayload(campaignRequest: CampaignRequest): JsonObject {

        return buildJsonObject {

            // The trigger event is optional; when it is present, its name, time and attributes are
            // nested under "event", and when it is null the key is left out.
            if (campaignRequest.triggerMeta != null) {
                val eventJson = buildJsonObject {
                    put("name", campaignRequest.triggerMeta.eventName)
                    put("time", campaignRequest.triggerMeta.timeStamp)
                    put("attributes", campaignRequest.triggerMeta.attributes.toJsonElement())
                }
                put("event", eventJson)
            }

            // An empty identifier set omits the key entirely rather than sending an empty value.
            if (campaignRequest.userIdentifiers.isNotEmpty()) {
                put("identifiers", campaignRequest.userIdentifiers)
            }

            // The default parameters are built fresh on every call, and this method converts them
            // with toJsonElement where the other builders use toJsonObject.
            val defaultParams = campaignRequest.defaultParams.build().toJsonElement()
            put("query_params", defaultParams)

            // Here the screen name is nullable, so both null and blank names such as " " are
            // skipped.
            if (!campaignRequest.screenName.isNullOrBlank()) {
                put("screen_name", campaignRequest.screenName)
            }

            // A null context list and an empty one both leave "contexts" out. Otherwise each entry
            // is copied in order into a JSON array.
            if (!campaignRequest.contextList.isNullOrEmpty()) {
                val contextsJson = buildJsonArray {
                    campaignRequest.contextList.forEach { add(it) }
                }
                put("contexts", contextsJson)
            }

            // Only the context's payload is serialized, not the wrapper object.
            if (campaignRequest.campaignContext != null) {
                val campaignContextJson = campaignRequest.campaignContext.payload.toJsonElement()
                put("campaign_context", campaignContextJson)
            }
        }
    }

    /**
     * Build payload for campaigns api call.
     *
     * @param request : [CampaignsRequest]
     *
     * @return [JsonObject] representing payload for request.
     */
    fun buildCampaignsPayload(request: CampaignsRequest): JsonObject {
        return buildJsonObject {
            put("query_params", request.defaultParams.build().toJsonObject())
            // Unlike the single-campaign request, this screen name is checked only for blank, with
            // no null check.
            if (request.screenName.isNotBlank()) {
                put("screen_name", request.screenName)
            }

            if (request.contexts.isNotEmpty()) {
                put(
                    "contexts",
                    buildJsonArray {
                        request.contexts.forEach {
                            add(it)
                        }
                    }
                )
            }

            if (request.userIdentifiers.isNotEmpty()) {
                put("identifiers", request.userIdentifiers)
            }

            if (request.campaigns.isNotEmpty()) {
                // Each entry becomes an object holding its campaign id, plus "campaign_context"
                // only when that entry has one. For example, two campaigns where only the first
                // has a context give one object with both keys and one object with just
                // "campaign_id".
                val campaignList = request.campaigns.map { campaignMeta ->
                    buildJsonObject {
                        put("campaign_id", campaignMeta.campaignMeta.campaignId)
                        if (campaignMeta.campaignMeta.campaignContext != null) {
                            put(
                                "campaign_context",
                                campaignMeta.campaignMeta.campaignContext.payload.toJsonObject()
                            )
                        }
                    }
                }
                put("campaigns", JsonArray(campaignList))
            }
        }
    }

    /**
     * Builds payload for in-app meta request call.
     *
     * @param requestMeta : [InAppMetaRequest]
     *
     * @return [JsonObject] representing payload for request.
     */
    fun buildInAppMetaPayload(requestMeta: InAppMetaRequest): JsonObject {

        return buildJsonObject {
            put("query_params", requestMeta.defaultParams.build().toJsonObject())

            // Test data is sent only when test in-app meta is attached to the request.
            if (requestMeta.testInAppMeta != null) {
                put("test_data", requestMeta.testInAppMeta.testInAppDataPayloadFromMeta())
            }

            // Session attributes are always written, even when there are none, unlike the
            // identifiers below.
            put("user_session_attributes", requestMeta.inSessionAttributes)

            if (requestMeta.currentUserIdentifiers.isNotEmpty()) {
                put("identifiers", requestMeta.currentUserIdentifiers)
            }
        }
    }

    /**
     * Builds payload for stats upload request call.
     *
     * @param request : [StatsUploadRequest]
     *
     * @return [JsonObject] representing payload for request.
     */
    fun buildStatsPayload(request: StatsUploadRequest): JsonObject {
        return buildJsonObject {
            // Stats are nested under "stats" next to the default parameters, and no identifiers
            // are sent.
            put("stats", request.stat.statsJson.toJsonObject())
            put("query_params", request.defaultParams.build().toJsonObject())
        }
    }

    /**
     * Builds payload for test payload call.
     *
     * @param campaignRequest : [CampaignRequest]
     *
     * @return [JsonObject] representing payload for request.
     */
    fun buildTestPayloadCall(campaignRequest: CampaignRequest): JsonObject {
        // This body holds only identifiers; with none, the result is an empty JSON object.
        return buildJsonObject {
            if (campaignRequest.userIdentifiers.isNotEmpty()) {
                put("identifiers", campaignRequest.userIdentifiers)
            }
        }
    }
}
