// Stand-in for MoEngage SDK's real-time-trigger models: a campaign fired by an event, and the server's answer for it.
package com.moengage.rtt.internal.model

import org.json.JSONObject

/** condition is an attribute filter on the event's attributes; null matches every event of that name. */
class TriggerCampaign(
    val campaignId: String,
    val triggerEventName: String,
    val condition: JSONObject?,
    var notificationPayload: JSONObject,
    val expiryTime: Long
)

class UisData(val isUserInSegment: Boolean, val shouldShowNotification: Boolean, val notificationPayload: JSONObject?)
