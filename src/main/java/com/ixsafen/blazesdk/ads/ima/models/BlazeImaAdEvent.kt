package com.ixsafen.blazesdk.ads.ima.models

import com.ixsafen.blazesdk.ads.ima.BlazeIMAHandlerEventType

/** An IMA ad event as the SDK passes it on: the ad it is about, if any, and its type. */
data class BlazeImaAdEvent(val adInfo: BlazeImaAdInfo?, val type: BlazeIMAHandlerEventType)
