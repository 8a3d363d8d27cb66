// Stand-in for MoEngage SDK's InAppData: the in-app campaign a lifecycle callback is about.
package com.moengage.inapp.model

class InAppData(val campaignId: String)
