// Stand-in for MoEngage SDK's SelfHandledCampaignData: one self-handled in-app campaign and its payload.
package com.moengage.inapp.model

data class SelfHandledCampaignData(val campaignId: String, val payload: String)
