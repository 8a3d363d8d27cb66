// Stand-in for MoEngage SDK's test in-app helper: the test campaign's meta as request JSON.
package com.moengage.inapp.internal

import com.moengage.inapp.internal.model.network.TestInAppMeta
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

fun TestInAppMeta.testInAppDataPayloadFromMeta(): JsonObject = buildJsonObject {
    put("campaign_id", campaignId)
    put("test_inapp_version", testInAppVersion)
}
