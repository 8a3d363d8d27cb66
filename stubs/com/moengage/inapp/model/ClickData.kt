// Stand-in for MoEngage SDK's ClickData: the in-app campaign and the action a click carries.
package com.moengage.inapp.model

class ClickData(val campaignId: String, val action: String?)
