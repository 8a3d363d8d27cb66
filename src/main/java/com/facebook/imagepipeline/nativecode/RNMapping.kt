package com.facebook.imagepipeline.nativecode

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.rtnblazesdk.utils.BlazePlayerEventRTNOnMomentStartParams
import com.ixsafen.rtnblazesdk.utils.BlazePlayerEventRTNOnStoryStartParams
import com.ixsafen.rtnblazesdk.utils.BlazePlayerEventRTNOnVideoStartParams

// The React Native bridge's mapping of SDK delegate values into the maps its JS events carry.

/** The player type as JS knows it: the enum's name. */
fun BlazePlayerType.x(): String = name

/** A player event: its type and its params as the bridge's JSON, beside the player and source. */
fun BlazePlayerType.k(sourceId: String?, event: BlazePlayerEvent): WritableMap {
    val (eventType, params) = when (event) {
        is BlazePlayerEvent.OnStoryStart -> "onStoryStart" to BlazePlayerEventRTNOnStoryStartParams(event.params.storyId)
        is BlazePlayerEvent.OnMomentStart -> "onMomentStart" to BlazePlayerEventRTNOnMomentStartParams(event.params.momentId)
        is BlazePlayerEvent.OnVideoStart -> "onVideoStart" to BlazePlayerEventRTNOnVideoStartParams(event.params.videoId)
    }
    return Arguments.createMap().apply {
        putString("playerType", x())
        putString("sourceId", sourceId)
        putString("eventType", eventType)
        putString("params", params.toJsonString())
    }
}

/** A call to action: what it opens and its parameter, beside the player and source. */
fun BlazePlayerType.l(sourceId: String?, actionType: BlazeCTAActionType, actionParam: String): WritableMap =
    Arguments.createMap().apply {
        putString("playerType", x())
        putString("sourceId", sourceId)
        putString("actionType", actionType.name)
        putString("actionParam", actionParam)
    }

/** The same helpers called in static form. */
object b_2 {
    @JvmStatic
    fun x(playerType: BlazePlayerType): String = playerType.x()

    @JvmStatic
    fun k(playerType: BlazePlayerType, sourceId: String?, event: BlazePlayerEvent): WritableMap = playerType.k(sourceId, event)

    @JvmStatic
    fun l(playerType: BlazePlayerType, sourceId: String?, actionType: BlazeCTAActionType, actionParam: String): WritableMap =
        playerType.l(sourceId, actionType, actionParam)
}
